package app.drama.ui

import androidx.compose.foundation.lazy.LazyListScope

/** The downloads sheet's episode list: empty until the issue "Offline downloads" writes it. */
internal class DownloadSheetAction(
    private val group: OfflineDramaGroup,
    private val entries: Map<*, *>,
    private val onPlay: Any?,
    private val onDelete: Any?,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
    }
}
