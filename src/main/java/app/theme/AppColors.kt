/*
 * Exposes the theme's accent color to code outside the theme package.
 */
package app.theme

import app.drama.theme.Accent

object AppColors {
    val accent = Accent
}
