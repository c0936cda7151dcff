/*
 * Compose building blocks for a dark-themed drama catalogue: posters, cards, horizontal rows, a
 * paged cover carousel, ranked list entries, section titles, badges and a share button. Rows and
 * the carousel take lists of Drama and draw each item with DramaCard or CoverStoryHero. Those in
 * turn stack DramaPoster, MediaRibbon, EpisodeCountLabel and MyListButton. My List membership and
 * toggling reach MyListButton through the two composition locals, so a caller must provide both
 * above any card for the button to work. Every ShareButton reads one shared top-level nudge state,
 * and formatCount and parseColorOrDefault turn raw Drama strings into labels and colours.
 */
package app.drama.ui

import android.graphics.Color as AColor
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Whatshot
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drama.theme.Accent
import app.drama.theme.BackgroundDark
import app.drama.theme.BadgeFont
import app.drama.theme.DisplayFont
import app.drama.theme.NudgeSurface
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import app.drama.image.ImageSize
import app.drama.image.coverRequest
import coil3.compose.AsyncImage
import com.tellato.freereels.R
import com.tellato.freereels.data.Drama

/**
 * Ids of the dramas currently saved, which MyListButton checks for membership. With no provider,
 * the empty default makes every button show the add icon. Because it is static, providing a new
 * set recomposes everything below the provider, not only the readers.
 */
val LocalMyListIds = staticCompositionLocalOf<Set<String>> { emptySet() }
/**
 * Callback that receives a drama's bookId and decides whether to add or remove it. The no-op
 * default means taps do nothing unless a provider supplies a real toggle.
 */
val LocalOnMyListToggle = staticCompositionLocalOf<(String) -> Unit> { {} }

// Whether the share nudge bubble is still shown next to the share button
val showShareNudge = mutableStateOf(true)

/**
 * Draws a 16dp add-or-check toggle over a poster. A drama with a null or blank bookId gets no
 * button at all, since there is no id to store. Membership is read from LocalMyListIds on each
 * composition, so the icon flips only once the provider hands down an updated set after toggle
 * runs.
 */
@Composable
fun MyListButton(drama: Drama, modifier: Modifier) {
    val id = drama.bookId
    if (id == null || id.isBlank()) return
    val ids = LocalMyListIds.current
    val toggle = LocalOnMyListToggle.current
    val inList = id in ids
    Box(
        modifier
            .clickable { toggle(id) }
            .padding(2.dp)
            .size(16.dp)
    ) {
        // Offset dark copy of the icon as a drop shadow
        Icon(
            if (inList) Icons.Filled.Check else Icons.Filled.Add,
            null,
            Modifier.matchParentSize().offset(1.dp, 1.dp),
            tint = Color.Black.copy(alpha = 0.7f)
        )
        // Drawn after the shadow copy so it sits on top. Only this copy has a content description,
        // so the shadow stays silent to accessibility services. It takes the accent tint while the
        // drama is saved.
        Icon(
            if (inList) Icons.Filled.Check else Icons.Filled.Add,
            if (inList) "Remove from My List" else "Add to My List",
            Modifier.matchParentSize(),
            tint = if (inList) Accent else TextPrimary
        )
    }
}

/**
 * Pill-shaped badge with a flame icon and two stacked text lines. Every padding, gap, size, font
 * size, letter spacing and shadow blur is a base value times scale, so the whole badge grows
 * evenly. At scale 1.85 the icon disc is 16 × 1.85 = 29.6dp and the lower line is 10 × 1.85 =
 * 18.5sp. The caller's modifier is applied before the translucent pill background and padding.
 */
@Composable
fun PromoBanner(modifier: Modifier = Modifier, scale: Float) {
    val shape = CircleShape
    Row(
        modifier.then(
            Modifier
                .background(Color.Black.copy(alpha = 0.18f), shape)
                .padding(
                    start = (scale * 5f).dp,
                    top = (scale * 4f).dp,
                    end = (scale * 10f).dp,
                    bottom = (scale * 4f).dp
                )
        ),
        horizontalArrangement = Arrangement.spacedBy((scale * 7f).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon disc in a fixed colour. The icon inside is 11/16 of the disc width, which leaves
        // the same relative margin at any scale.
        Box(
            Modifier
                .size((16f * scale).dp)
                .clip(CircleShape)
                .background(Color(0xFFF97316)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Filled.Whatshot, null, Modifier.size((11f * scale).dp), tint = Color.White)
        }
        Column {
            // Small tracked caption above the main title. Both lines are capped at one line and
            // carry a blurred dark shadow so they stay readable over bright artwork.
            Text(
                "FREE",
                color = Color.White.copy(alpha = 0.72f),
                maxLines = 1,
                style = TextStyle(
                    fontSize = (scale * 7f).sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = BadgeFont,
                    letterSpacing = (1.8f * scale).sp,
                    shadow = Shadow(color = Color.Black.copy(alpha = 0.55f), blurRadius = 4f * scale)
                )
            )
            Text(
                "SHORT DRAMA",
                color = Color.White.copy(alpha = 0.92f),
                maxLines = 1,
                style = TextStyle(
                    fontSize = (scale * 10f).sp,
                    fontFamily = DisplayFont,
                    letterSpacing = (0.8f * scale).sp,
                    shadow = Shadow(color = Color.Black.copy(alpha = 0.6f), blurRadius = scale * 5f)
                )
            )
        }
    }
}

/**
 * Larger variant at scale 1.85, with the caller's modifier passed straight to the banner.
 */
@Composable
fun PromoBannerPreview(modifier: Modifier) {
    PromoBanner(modifier, scale = 1.85f)
}

/**
 * Smaller variant at scale 1.15. Here the caller's modifier sizes and places an outer Box, and the
 * banner is centred inside it with its default modifier.
 */
@Composable
fun PromoBannerSmall(modifier: Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) { PromoBanner(scale = 1.15f) }
}

/**
 * Titled horizontal row of recently watched dramas, each drawn as a 118dp DramaCard. When entries
 * is empty nothing is emitted, not even the title. A card tap reports its drama through
 * onItemClick.
 */
@Composable
fun ContinueWatchingRow(
    title: String,
    entries: List<Drama>,
    onItemClick: (Drama) -> Unit,
    onRemove: (Drama) -> Unit,
    subtitle: String?
) {
    if (entries.isEmpty()) return
    Column(Modifier.padding(vertical = 6.dp)) {
        SectionTitle(title, subtitle)

        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keys must be distinct within one LazyRow. The key falls back from bookId to cover to
            // bookName, and to an empty name only when all three are null.
            items(entries, key = { it.bookId ?: it.displayCover ?: it.bookName.orEmpty() }) { it ->
                DramaCard(
                    drama = it,
                    modifier = Modifier.width(118.dp),
                    onClick = { onItemClick(it) },
                    onBadgeClick = { onRemove(it) }
                )
            }
        }
    }
}

/**
 * Loads a cover through the request that coverRequest builds for the given size, and crops it to
 * fill the bounds. The image is clipped to SmallRoundedShape after the caller's modifier is
 * applied. onError is optional: a load failure calls it when it is set and is otherwise ignored.
 */
@Composable
fun DramaPoster(
    imageUrl: String?,
    modifier: Modifier,
    contentDescription: String?,
    size: ImageSize = ImageSize.THUMB,
    onError: (() -> Unit)? = null
) {
    val request = coverRequest(imageUrl, size)
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        contentScale = ContentScale.Crop,
        modifier = modifier.clip(SmallRoundedShape),
        onError = { onError?.invoke() }
    )
}

/**
 * Poster card with overlays, above a one-line label row. The shared interactionSource links the
 * clickable poster area to the press animation: while pressed, the card eases to 96% size over
 * 140ms and back. Since indication is null, this scale is the only press feedback. Only the poster
 * box is clickable; the label row below it is not.
 */
@Composable
fun DramaCard(
    drama: Drama,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    subtitle: String? = null,
    onBadgeClick: ((Drama) -> Unit)? = null
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val s by animateFloatAsState(if (pressed) 0.96f else 1f, tween(140), label = "card")

    Column(modifier.scale(s)) {
        Box(
            Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
        ) {
            DramaPoster(
                drama.displayCover,
                Modifier.fillMaxWidth().aspectRatio(0.67f),
                drama.bookName ?: "Drama",
            )
            // A ribbon is drawn only when mediaRibbon is non-blank. MediaRibbon itself only bails
            // out on null.
            val ribbon = drama.mediaRibbon
            if (ribbon != null && ribbon.isNotBlank()) {
                MediaRibbon(drama, Modifier.align(Alignment.TopStart).padding(5.dp))
            }
            // Placed after the poster so it draws on top. Its own clickable takes the taps that
            // land on it, so those taps do not also open the card.
            MyListButton(drama, Modifier.align(Alignment.TopEnd).padding(5.dp))
        }
        Row(
            Modifier.fillMaxWidth().padding(top = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An explicit subtitle wins. Otherwise a positive chapterCount becomes, for example,
            // "24 EP", and a zero, negative or null count gives no label.
            val epLabel = subtitle
                ?: drama.chapterCount?.takeIf { it > 0 }?.let { "$it EP" }
            // formatCount shortens the play count, so "25000" becomes "25.0k views". A null or
            // blank count leaves the label out.
            val viewsLabel = formatCount(drama.playCount)?.let { "$it views" }
            // The explicit fontSize on each Text below overrides the size in this style; the style
            // still supplies the rest of labelSmall.
            val labelStyle = MaterialTheme.typography.labelSmall.copy(fontSize = 8.sp)
            if (!epLabel.isNullOrBlank()) {
                Text(
                    epLabel,
                    color = TextSecondary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = labelStyle
                )
            } else {
                // Placeholder so that SpaceBetween still pushes the views label to the right edge
                // when there is no episode label.
                Spacer(Modifier.width(1.dp))
            }
            if (!viewsLabel.isNullOrBlank()) {
                Text(
                    viewsLabel,
                    color = TextSecondary,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = labelStyle
                )
            }
        }
    }
}

/**
 * Same layout as ContinueWatchingRow, for a general list: a SectionTitle over a LazyRow of 118dp
 * cards, with nothing emitted for an empty list. The cards get no badge callback, and each tap
 * reports its drama through onItemClick.
 */
@Composable
fun DramaRow(title: String, list: ArrayList<Drama>, onItemClick: (Drama) -> Unit, subtitle: String?) {
    if (list.isEmpty()) return
    Column(Modifier.padding(vertical = 6.dp)) {
        SectionTitle(title, subtitle)

        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keys must be distinct within one LazyRow, so a drama without a bookId is keyed by its index.
            itemsIndexed(list, key = { index, it -> it.bookId ?: index }) { _, it ->
                DramaCard(it, Modifier.width(118.dp), onClick = { onItemClick(it) })
            }
        }
    }
}

/**
 * Overlay text such as "40 EP" with a dark offset shadow. A null count is treated as zero, and a
 * zero or negative count renders nothing.
 */
@Composable
fun EpisodeCountLabel(count: Int?, modifier: Modifier) {
    val total = count ?: 0
    if (total <= 0) return
    Text(
        "$total EP",
        modifier.padding(2.dp),
        color = TextPrimary,
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall.copy(
            shadow = Shadow(
                color = Color.Black.copy(alpha = 0.85f),
                offset = Offset(0.8f, 0.8f),
                blurRadius = 3f
            )
        )
    )
}

/**
 * Full-width 560dp pager of CoverStoryHero pages, each labelled COVER STORY, with a bar indicator
 * drawn when there is more than one drama. The page count lambda reads dramas.size, so the pager
 * follows list changes. An empty list renders nothing.
 */
@Composable
fun DramaCarousel(dramas: List<Drama>, onClick: (Drama) -> Unit) {
    if (dramas.isEmpty()) return
    val pagerState = rememberPagerState(pageCount = { dramas.size })
    // Keyed on the list size. If the list shrinks below the page being shown, for example from 5
    // items to 2 while on page 3, the pager jumps back to the first page so that dramas[page]
    // stays in range.
    LaunchedEffect(dramas.size) {
        if (pagerState.currentPage >= dramas.size) pagerState.scrollToPage(0)
    }
    Box(Modifier.fillMaxWidth().height(560.dp)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            CoverStoryHero(dramas[page], onClick = { onClick(dramas[page]) }, subtitle = "COVER STORY")
        }

        // Page indicator
        if (dramas.size > 1) {
            Row(
                Modifier.align(Alignment.BottomCenter).padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One bar per drama. The current page's bar is 22dp wide and fully opaque; the
                // others are 10dp wide at 35% alpha. Reading currentPage here recomposes the bars
                // as the user swipes.
                repeat(dramas.size) { index ->
                    val isSelected = pagerState.currentPage == index
                    Box(
                        modifier = Modifier
                            .height(2.dp)
                            .width(if (isSelected) 22.dp else 10.dp)
                            .background(
                                if (isSelected) TextPrimary else TextPrimary.copy(alpha = 0.35f)
                            )
                    )
                }
            }
        }
    }
}

/**
 * Full-bleed hero page: a hero-size cover, a vertical scrim, two corner overlays, and a bottom
 * block with the subtitle, a short accent rule and play and info buttons. The whole surface and
 * both buttons call the same onClick, so each is just another way to open the drama.
 */
@Composable
fun CoverStoryHero(
    drama: Drama,
    onClick: () -> Unit,
    subtitle: String
) {
    Box(Modifier.fillMaxSize().clickable { onClick() }) {
        AsyncImage(
            model = coverRequest(drama.displayCover, ImageSize.HERO),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        // Scrim stops: a light tint at the top behind the overlays, clear by 22%, then darkening
        // to solid background at the bottom. This keeps the text block legible and lets the page
        // blend into the screen below.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    0f to BackgroundDark.copy(alpha = 0.18f),
                    0.22f to Color.Transparent,
                    0.62f to BackgroundDark.copy(alpha = 0.45f),
                    0.88f to BackgroundDark.copy(alpha = 0.92f),
                    1f to BackgroundDark
                )
            )
        )
        // statusBarsPadding comes before the 56dp padding, so the overlay sits 56dp below the
        // status bar on any device instead of under it.
        EpisodeCountLabel(
            drama.chapterCount,
            Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(top = 56.dp, end = 12.dp)
        )
        // Mirrors the episode label in the opposite top corner, using the same inset rule.
        MyListButton(
            drama,
            Modifier.align(Alignment.TopStart).statusBarsPadding().padding(start = 12.dp, top = 56.dp)
        )
        Column(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 28.dp, bottom = 36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                subtitle,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
            Box(
                Modifier
                    .padding(vertical = 10.dp)
                    .width(36.dp)
                    .height(1.dp)
                    .background(Accent)
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons are icon-only with no text, and both reuse onClick.
                Button(
                    onClick = onClick,
                    modifier = Modifier.height(44.dp),
                    shape = RoundedCornerShape(2.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = TextPrimary,
                        contentColor = BackgroundDark
                    ),
                    contentPadding = PaddingValues(22.dp, 12.dp, 22.dp, 12.dp)
                ) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                }
                OutlinedButton(
                    onClick = onClick,
                    modifier = Modifier.height(44.dp),
                    shape = RoundedCornerShape(2.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = TextPrimary),
                    border = BorderStroke(1.dp, TextSecondary.copy(alpha = 0.55f)),
                    contentPadding = PaddingValues(18.dp, 12.dp, 18.dp, 12.dp)
                ) {
                    Icon(Icons.Filled.Info, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Square-cornered chip with an uppercased label. A selected chip is filled with the primary text
 * colour and has a dark label; an unselected chip is transparent with a faint 1dp outline. The
 * clip comes first so that the background and the click ripple stay inside the 2dp corners.
 */
@Composable
fun FilterChip(label: String, selected: Boolean, onClick: () -> Unit) {
    val bg = if (selected) TextPrimary else Color.Transparent
    val fg = if (selected) BackgroundDark else TextSecondary
    Box(
        Modifier
            .clip(RoundedCornerShape(2.dp))
            .background(bg)
            .then(
                if (!selected) Modifier.border(1.dp, TextSecondary.copy(alpha = 0.35f), RoundedCornerShape(2.dp))
                else Modifier
            )
            .clickable { onClick() }
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        Text(
            label.uppercase(),
            color = fg,
            fontSize = 10.sp,
            letterSpacing = 0.8.sp,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * Pill ribbon that shows mediaRibbon uppercased, with a shadow, a thin white border and a small
 * white dot before the text. A valid badge bgcolor drives the gradient. Without one, a ribbon
 * reading "New" in any letter case gets one fixed gradient and every other value gets another. The
 * text colour comes from badge color and falls back to white.
 */
@Composable
fun MediaRibbon(drama: Drama, modifier: Modifier) {
    val ribbon = drama.mediaRibbon ?: return
    val isNew = ribbon.equals("New", ignoreCase = true)
    val bgHex = drama.badge?.bgcolor
    // Parsing is remembered per hex string, so it reruns only when the badge colour text changes.
    // An absent or unparsable value yields Color.Unspecified, which the branch below uses as the
    // signal to take a fixed gradient.
    val bg = remember(bgHex) { parseColorOrDefault(Color.Unspecified, drama.badge?.bgcolor) }
    val fgHex = drama.badge?.color
    val fg = remember(fgHex) { parseColorOrDefault(Color.White, drama.badge?.color) }
    // The badge colour case fades from 92% alpha to full, a slight sheen in the same hue.
    val brush = if (bg != Color.Unspecified) {
        Brush.linearGradient(listOf(bg.copy(alpha = 0.92f), bg))
    } else if (isNew) {
        Brush.linearGradient(listOf(Color(0xFF4ADE80), Color(0xFF16A34A)))
    } else {
        Brush.linearGradient(listOf(Color(0xFFFF6B6B), Color(0xFFE11D48)))
    }
    val shape = CircleShape
    // The shadow is applied before the clip so it is cast outside the pill rather than cut off by
    // it.
    Row(
        modifier
            .shadow(
                8.dp,
                shape,
                ambientColor = Color.Black.copy(alpha = 0.45f),
                spotColor = Color.Black.copy(alpha = 0.55f)
            )
            .clip(shape)
            .background(brush)
            .border(0.6.dp, Color.White.copy(alpha = 0.28f), shape)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(5.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.95f))
        )
        Text(
            ribbon.uppercase(),
            color = fg,
            fontSize = 9.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 0.8.sp,
            maxLines = 1,
            style = TextStyle(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.35f),
                    offset = Offset(0f, 1f),
                    blurRadius = 2f
                )
            )
        )
    }
}

/**
 * Takes 44dp of layout, but only the centred 28dp translucent circle is clickable. The content is
 * centred inside that circle.
 */
@Composable
fun CircleIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(modifier.size(44.dp), contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(28.dp)
                .border(1.dp, Color.White.copy(alpha = 0.55f), CircleShape)
                .background(Color.Black.copy(alpha = 0.18f), CircleShape)
                .clickable { onClick() },
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Ranked list row: a rank number, a 72dp poster, then title, meta, genre and intro lines in a
 * column that takes the remaining width. The whole row is clickable. index is shown as given
 * through RankNumber, so callers choose whether ranks start at 0 or 1.
 */
@Composable
fun DramaInfo(drama: Drama, index: Int, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Only the first three genre labels are joined, giving for example "A · B · C"; an empty list
    // gives an empty string, which hides the line.
    val genres = drama.genreLabels.take(3).joinToString(" · ")
    val views = formatCount(drama.playCount)
    val eps = drama.chapterCount?.takeIf { it > 0 }
    val intro = drama.introduction?.trim().orEmpty()

    Row(
        modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RankNumber(index, Modifier.width(36.dp))
        DramaPoster(
            drama.displayCover,
            Modifier.width(72.dp).aspectRatio(0.67f),
            drama.bookName ?: "Drama"
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                drama.bookName ?: "Untitled",
                color = TextPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Meta parts are included only when present. For example, eps 60 and playCount
            // "1500000" give "60 EP · 1.5M views". If one part is missing the other stands alone.
            // If both are missing the result is an empty string, which the check below hides.
            val meta = buildList {
                if (eps != null) add("$eps EP")
                if (views != null && views.isNotBlank()) add("$views views")
            }.joinToString(" · ")

            if (meta.isNotBlank()) {
                Text(
                    meta,
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            if (genres.isNotBlank()) {
                Text(
                    genres,
                    color = TextSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // intro was trimmed and a null mapped to empty above, so a whitespace-only
            // introduction is skipped here.
            if (intro.isNotBlank()) {
                Text(
                    intro,
                    color = TextPrimary.copy(alpha = 0.78f),
                    lineHeight = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Ranks 1, 2 and 3 each get their own fixed colour; every other rank uses the primary text colour.
 * Ranks below 10, including zero and negatives, use 28sp and larger ones use 22sp, so numbers with
 * more digits take less width in the fixed slot that DramaInfo gives them.
 */
@Composable
fun RankNumber(rank: Int, modifier: Modifier) {
    Text(
        text = "$rank",
        modifier = modifier,
        color = when (rank) {
            1 -> Color(0xFFFFD54A)
            2 -> Color(0xFFE0E0E0)
            3 -> Color(0xFFE08A3A)
            else -> TextPrimary
        },
        fontSize = if (rank < 10) 28.sp else 22.sp,
        fontWeight = FontWeight.Black,
        fontFamily = DisplayFont,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = TextStyle(
            shadow = Shadow(
                color = Color.Black.copy(alpha = 0.9f),
                offset = Offset(1.2f, 1.2f),
                blurRadius = 6f
            )
        )
    )
}

/**
 * Fills the screen with the dark background and lays a 420dp fade, from a deep tint to
 * transparent, across the top. The caller's modifier goes on that top band, not on the full-screen
 * box.
 */
@Composable
fun GradientBackground(modifier: Modifier = Modifier) {
    Box(Modifier.fillMaxSize().background(BackgroundDark)) {
        Box(
            modifier
                .fillMaxWidth()
                .height(420.dp)
                .align(Alignment.TopCenter)
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0xFF2A0508), BackgroundDark.copy(alpha = 0.55f), Color.Transparent)
                    )
                )
        )
    }
}

/**
 * Large, uppercased display heading with an optional subtitle below it. A null or blank subtitle
 * drops both the subtitle and its spacer.
 */
@Composable
fun SectionHeader(title: String, subtitle: String?, modifier: Modifier = Modifier) {
    Column(modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title.uppercase(), color = TextPrimary, style = MaterialTheme.typography.displayLarge)
        if (!subtitle.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(subtitle, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Row heading used by DramaRow and ContinueWatchingRow. Unlike SectionHeader, the subtitle is an
 * uppercased kicker above the title, and the title keeps its case.
 */
@Composable
fun SectionTitle(title: String, subtitle: String?, modifier: Modifier = Modifier) {
    Column(modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
        if (!subtitle.isNullOrBlank()) {
            Text(
                subtitle.uppercase(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
            Spacer(Modifier.height(4.dp))
        }
        Text(title, color = TextPrimary, style = MaterialTheme.typography.titleLarge)
    }
}

/**
 * Share icon, optionally preceded by a pill that reads the share string and slides 0 to 5dp right
 * and back every 700ms. The pill shows while the top-level showShareNudge is true. Tapping it sets
 * that state to false, which hides the pill in every ShareButton at once because they all read the
 * same state. enabled only switches between the outlined circle with a white icon and a plain
 * IconButton; both forward onClick.
 */
@Composable
fun ShareButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // The transition runs for as long as the button is composed, even while the pill is hidden.
    val transition = rememberInfiniteTransition("shareNudge")
    val shift by transition.animateFloat(
        0f,
        5f,
        infiniteRepeatable(tween(700, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "shareNudgeShift"
    )

    Row(
        modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val nudge = showShareNudge
        if (nudge.value) {
            Row(
                Modifier.offset(x = shift.dp, y = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    shape = RoundedCornerShape(16.dp),
                    color = NudgeSurface,
                    shadowElevation = 4.dp
                ) {
                    Box(
                        Modifier
                            .clickable { nudge.value = false }
                            .padding(4.dp)
                    ) {
                        Text(
                            stringResource(id = R.string.share),
                            color = Color.White,
                            fontSize = 10.sp
                        )
                    }
                }
                // Pointer from the bubble towards the button
                Canvas(Modifier.size(7.dp, 10.dp)) {
                    // Right-pointing triangle: the top-left corner, a tip at the middle of the
                    // right edge, and the bottom-left corner, filled in the pill's colour.
                    val path = Path().apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, size.height / 2f)
                        lineTo(0f, size.height)
                        close()
                    }
                    drawPath(path, color = NudgeSurface)
                }
            }
            Spacer(Modifier.width(4.dp))
        }

        if (enabled) {
            CircleIconButton(onClick) {
                Icon(Icons.Filled.Share, contentDescription = "Share", tint = Color.White)
            }
        } else {
            IconButton(onClick = onClick) {
                Icon(Icons.Filled.Share, contentDescription = "Share")
            }
        }
    }
}

/**
 * Turns a count string into a short label. All non-digit characters are stripped first, so
 * "1,234,567" is read as 1234567 and becomes "1.2M". Each bracket divides by its threshold and
 * formats with one decimal in the default locale, so 2500 gives "2.5k", while values under 1000
 * come back as plain digits. A null or blank input gives null. Text with no digits, or with too
 * many digits to fit a Long, is returned unchanged.
 */
fun formatCount(s: String?): String? {
    if (s.isNullOrBlank()) return null
    val raw = s.filter { it.isDigit() }.toLongOrNull() ?: return s
    return when {
        raw >= 1_000_000_000 -> String.format("%.1f", raw / 1_000_000_000.0) + "B"
        raw >= 1_000_000 -> String.format("%.1f", raw / 1_000_000.0) + "M"
        raw >= 1_000 -> String.format("%.1f", raw / 1_000.0) + "k"
        else -> raw.toString()
    }
}

/** Parses a color string such as "#RRGGBB", falling back to [default] when blank or invalid. */
fun parseColorOrDefault(default: Color, color: String?): Color {
    // The value is trimmed first, so a string padded with spaces around "#RRGGBB" still parses.
    val c = color?.trim().orEmpty()
    if (c.isEmpty()) return default
    // android.graphics.Color.parseColor returns an ARGB int, which the Compose Color constructor
    // converts. It throws IllegalArgumentException for unrecognised text, and the catch maps that
    // to default.
    return try {
        Color(AColor.parseColor(c))
    } catch (_: Exception) {
        default
    }
}

/**
 * Shared 2dp corner shape that DramaPoster uses to clip every poster.
 */
val SmallRoundedShape = RoundedCornerShape(2.dp)
