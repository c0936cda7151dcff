/*
 * Converts Narto feed items, detail pages and episode rows into the app's Drama and Episode
 * models. Book ids are built with DramaProvider.encode as either a slug key or an import key.
 */
package com.tellato.freereels.data

object NartoDramaMapper {

    /**
     * Takes the slug from relativeUrl, falling back to watchUrl when relativeUrl is null or yields
     * no slug. Without a slug it builds import/<provider>/<id>, taking the provider from watchUrl,
     * then sub, then "anyreel". The id comes from bookId, else numericId, and is empty if both are
     * missing.
     */
    fun encodeBookId(item: NartoFeedItem, sub: String?): String {
        val mainProvider = catalogProvider(sub)
        val slug = item.relativeUrl?.let { NartoDramaService.extractSlug(it) }
            ?: NartoDramaService.extractSlug(item.watchUrl)
        return when {
            !slug.isNullOrBlank() -> DramaProvider.encode(mainProvider, "slug/$slug")
            else -> {
                val importProvider = NartoDramaService.extractImportProvider(item.watchUrl)
                    ?: sub?.takeIf { it.isNotBlank() }
                    ?: "anyreel"
                val id = item.bookId?.trim().orEmpty().ifBlank { item.numericId?.toString().orEmpty() }
                DramaProvider.encode(mainProvider, "import/$importProvider/$id")
            }
        }
    }

    fun toDrama(item: NartoFeedItem, sub: String?): Drama {
        return Drama(
            bookId = encodeBookId(item, sub),
            bookName = item.title,
            cover = NartoDramaConfig.resolveAssetUrl(item.posterUrl),
            chapterCount = 0,
            introduction = item.description,
            tags = item.tagNames ?: item.tags ?: emptyList(),
        )
    }

    /**
     * Uses sub only when it equals a provider id whose fixed Narto sub key is the same string;
     * otherwise, including for a blank sub, NARTO_DRAMA.
     */
    private fun catalogProvider(sub: String?): DramaProvider {
        val key = sub?.trim().orEmpty()
        if (key.isBlank()) return DramaProvider.NARTO_DRAMA
        return DramaProvider.entries.firstOrNull {
            it.id == key && DramaProvider.fixedNartoSubProviderKey(it) == key
        } ?: DramaProvider.NARTO_DRAMA
    }

    fun toEpisode(row: NartoEpisodeRow): Episode {
        val number = row.episodeNumber
        return Episode(
            chapterId = row.id?.toString() ?: number.toString(),
            chapterIndex = number,
            chapterName = row.title?.takeIf { it.isNotBlank() } ?: "Episode $number",
            subtitleSourceUrl = row.subtitleUrl?.trim()?.takeIf { it.isNotBlank() },
        )
    }

    /**
     * Always uses NARTO_DRAMA with a slug key, whatever sub produced the feed item.
     */
    fun toDrama(detail: NartoDramaDetail): Drama = Drama(
        bookId = DramaProvider.encode(DramaProvider.NARTO_DRAMA, "slug/${detail.slug}"),
        bookName = detail.title,
        cover = NartoDramaConfig.resolveAssetUrl(detail.posterUrl),
        introduction = detail.description,
        chapterCount = detail.episodes.size,
    )
}
