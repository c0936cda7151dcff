/*
 * Returns a suspend block that animates the given alpha linearly to 0f over 640 ms when run in a
 * coroutine scope.
 */
package app.drama.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

internal fun fadeOutAnimation(alpha: Animatable<Float, AnimationVector1D>): suspend CoroutineScope.() -> Unit = {
    alpha.animateTo(0f, tween(durationMillis = 640, easing = LinearEasing))
}
