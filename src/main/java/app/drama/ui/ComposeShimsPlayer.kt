/*
 * Adapters for the Java player code, compiled with the other shim files into one ComposeShims
 * facade. Colour arguments arrive as Long and are rebuilt with Color(color.toULong()), and sizes
 * arrive as Float and become dp. Icons go back to Java as ImageVector values, ready for
 * playerIcon. PlayerColors supplies Long constants in the form those colour parameters expect, and
 * colorWithAlpha derives new ones in the same form.
 */
@file:JvmMultifileClass
@file:JvmName("ComposeShims")

package app.drama.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.drama.theme.Accent
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary

/*
 * The player's icon and label calls from Java (PlayerIcons, PlaybackButtonContent, SlotRenderer):
 * Color and Dp are value classes, so colours cross as their Long value and sizes as Float dp.
 */

/** The colours the Java icon code tints with, as their Long value. */
object PlayerColors {
    /**
     * Color.value is a ULong, and toLong keeps the same 64 bits, so Color(WHITE.toULong()) in the
     * functions below gives back exactly Color.White.
     */
    @JvmField val WHITE = Color.White.value.toLong()
    @JvmField val BLACK = Color.Black.value.toLong()
    @JvmField val GRAY = Color.Gray.value.toLong()
    @JvmField val DARK_GRAY = Color.DarkGray.value.toLong()
    /** The theme's muted text colour. */
    @JvmField val MUTED = TextSecondary.value.toLong()
    /** The theme's primary text colour. */
    @JvmField val PRIMARY = TextPrimary.value.toLong()
    /** The theme's accent, also its colour for removing things. */
    @JvmField val ACCENT = Accent.value.toLong()
}

/**
 * Each of these returns an icon from the material icons set for Java callers.
 */
fun iconClose(): ImageVector = Icons.Filled.Close
fun iconShare(): ImageVector = Icons.Filled.Share
fun iconBack(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
fun iconSearch(): ImageVector = Icons.Filled.Search
fun iconDelete(): ImageVector = Icons.Filled.Delete
fun iconPlayArrow(): ImageVector = Icons.Filled.PlayArrow

/** A composable singleton of the ComposableSingletons classes: [block] under its [key]. */
fun singleton(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)

/**
 * Rebuilds the colour, replaces only its alpha and packs it again. For example,
 * colorWithAlpha(PlayerColors.WHITE, 0.5f) gives half-transparent white, still as a Long.
 */
fun colorWithAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

fun solidColor(color: Long): SolidColor = SolidColor(Color(color.toULong()))

fun sizeDp(modifier: Modifier, dp: Float): Modifier = modifier.size(dp.dp)

/**
 * Width and height become dp while the viewport stays in plain units. With autoMirror set, the
 * icon flips in right-to-left layouts.
 */
fun mirroredIconBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, autoMirror: Boolean): ImageVector.Builder =
    ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

/** The colour scheme's primary colour. */
@Composable
fun colorPrimary(): Long = MaterialTheme.colorScheme.primary.value.toLong()

/** material3's Icon, taking the same parameters (and so the same flags from Java). */
@Composable
fun playerIcon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Long) {
    Icon(imageVector, contentDescription, modifier, Color(tint.toULong()))
}

/** material3's BottomSheetDefaults.DragHandle, taking the same parameters (sizes in dp). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun dragHandle(modifier: Modifier = Modifier, width: Float = 32f, height: Float = 4f, shape: Shape = RoundedCornerShape(28.dp), color: Long) {
    // The defaults (a 32 by 4 dp bar with 28 dp rounded corners) apply only to parameters the
    // caller leaves out. color has no default and must always be given.
    BottomSheetDefaults.DragHandle(modifier, width.dp, height.dp, shape, Color(color.toULong()))
}

@Composable
fun playerLabel(text: String) {
    Text(text)
}

/**
 * Overload that takes a tint. The overload above leaves the colour to Text's own defaults.
 */
@Composable
fun playerLabel(text: String, color: Long) {
    Text(text, color = Color(color.toULong()))
}

/**
 * Square spacer: the same dp is used for width and height, so 8f gives 8 by 8 dp.
 */
@Composable
fun playerSpacer(dp: Float) {
    Spacer(Modifier.size(dp.dp))
}
