/*
 * Palette aliases: each value reads a theme colour, so progress shares the accent, and the track
 * base and play icon share the primary text colour.
 */
package app.drama.ui.theme

import app.drama.theme.Accent
import app.drama.theme.BackgroundDark
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary

/** The player and feed names for the palette in app.drama.theme. */
val AccentColor = Accent
val BackgroundColor = BackgroundDark
val PrimaryTextColor = TextPrimary
val SecondaryTextColor = TextSecondary
val ProgressColor = Accent
val TrackBaseColor = TextPrimary
val PlayIconColor = TextPrimary
