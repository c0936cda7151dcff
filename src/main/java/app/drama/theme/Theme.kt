/*
 * Defines the color and font constants the screens share, and wraps content in a Material 3 dark
 * scheme built from them.
 */
package app.drama.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** The app's one palette: light text on a near-black background, with a red accent. */
val Accent = Color(0xFFE50914)
/**
 * Used as both background and surface, so cards and sheets match the screen.
 */
val BackgroundDark = Color(0xFF0B0B0D)
val TextPrimary = Color(0xFFF5F5F5)
val TextSecondary = Color(0xFFB3B3B3)
val NudgeSurface = Color(0xFF26262B)

val BadgeFont = FontFamily.SansSerif
val DisplayFont = FontFamily.Serif

@Composable
fun FreeReelsTheme(content: @Composable () -> Unit) {
    // Color slots not set here keep darkColorScheme's defaults.
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = Accent,
            onPrimary = TextPrimary,
            background = BackgroundDark,
            onBackground = TextPrimary,
            surface = BackgroundDark,
            onSurface = TextPrimary,
            onSurfaceVariant = TextSecondary,
        ),
        content = content,
    )
}
