/*
 * Returns a suspend block that animates the given alpha linearly to 1f over 700 ms when run in a
 * coroutine scope.
 */
package app.drama.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal fun fadeInAnimation(alpha: Animatable<Float, AnimationVector1D>): suspend CoroutineScope.() -> Unit = {
    alpha.animateTo(1f, tween(durationMillis = 700, easing = LinearEasing))
}
