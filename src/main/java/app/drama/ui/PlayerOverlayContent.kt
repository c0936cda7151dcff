/*
 * Draws the player overlay on a full-size box. A centered row holds five round buttons: previous
 * episode, rewind, play/pause, forward and next episode. A bottom panel holds the elapsed and
 * total time labels above a seek slider. Each handler is a callback object created inside remember
 * that receives onInteraction along with its own action, so it is rebuilt only when its keys
 * change. While isSeeking is true, the slider and the elapsed label read progressState instead of
 * the caller's progressFraction and elapsedState.
 */
package app.drama.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

@Composable
fun AnimatedVisibilityScope.PlayerOverlayContent(
    expanded: Boolean,
    onInteraction: () -> Unit,
    onPrevious: () -> Unit,
    hasPrevious: Boolean,
    player: ExoPlayer,
    onNext: () -> Unit,
    hasNext: Boolean,
    isPlaying: MutableState<Boolean>,
    progressFraction: Float,
    isSeeking: MutableState<Boolean>,
    progressState: MutableFloatState,
    durationState: MutableLongState,
    elapsedState: MutableLongState,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The previous and next buttons are disabled when hasPrevious or hasNext is false, and
            // the same flag is passed to their icons.
            IconButton(
                onClick = remember(onInteraction, onPrevious) { SequenceTask(onInteraction, onPrevious, 0) },
                modifier = Modifier
                    .size(48.dp)
                    .background(Color.Black.copy(alpha = 0.45f), CircleShape),
                enabled = hasPrevious,
            ) {
                PreviousEpisodeIcon(hasPrevious)
            }

            // The three center buttons share PlayerControlAction. The trailing 0, 1 and 2 select
            // the action and sit under the rewind, play/pause and forward icons respectively.
            IconButton(
                onClick = remember(onInteraction, player) { PlayerControlAction(onInteraction, player, 0) },
                modifier = Modifier
                    .size(56.dp)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape),
            ) {
                RewindIcon()
            }

            // Play/pause is the largest button and the only one on a light background; its icon
            // reads the isPlaying state.
            IconButton(
                onClick = remember(onInteraction, player) { PlayerControlAction(onInteraction, player, 1) },
                modifier = Modifier
                    .size(68.dp)
                    .background(Color.White.copy(alpha = 0.92f), CircleShape),
            ) {
                PlayPauseIcon(isPlaying)
            }

            IconButton(
                onClick = remember(onInteraction, player) { PlayerControlAction(onInteraction, player, 2) },
                modifier = Modifier
                    .size(56.dp)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape),
            ) {
                ForwardIcon()
            }

            IconButton(
                onClick = remember(onInteraction, onNext) { SequenceTask(onInteraction, onNext, 1) },
                modifier = Modifier
                    .size(48.dp)
                    .background(Color.Black.copy(alpha = 0.45f), CircleShape),
                enabled = hasNext,
            ) {
                NextEpisodeIcon(hasNext)
            }
        }

        // The panel fades from transparent to 75% black. It adds navigation-bar inset padding only
        // when expanded, so the slider clears the system bar in that layout.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.75f))))
                .then(if (expanded) Modifier.navigationBarsPadding() else Modifier)
                .padding(horizontal = 12.dp, vertical = 10.dp),
        ) {
            // For example, while dragging, a progress of 0.25 with a duration of 120000 passes
            // 30000 to formatPlaybackTime.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // While dragging, the label follows the slider instead of the player position.
                Text(
                    formatPlaybackTime(
                        if (isSeeking.value) (progressState.floatValue * durationState.longValue).toLong()
                        else elapsedState.longValue
                    ),
                    color = Color.White,
                    style = MaterialTheme.typography.labelSmall,
                )
                // The total-duration label is drawn slightly dimmer than the elapsed label.
                Text(
                    formatPlaybackTime(durationState.longValue),
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // During a drag the thumb shows progressState, so it stays where the user holds it
            // rather than following progressFraction. Both slider callbacks are remembered with
            // keys that leave out the state holders they capture. New holder objects therefore
            // reach these callbacks only when onInteraction or player changes.
            Slider(
                value = if (isSeeking.value) progressState.floatValue else progressFraction,
                onValueChange = remember(onInteraction) { SeekValueChange(onInteraction, isSeeking, progressState) },
                modifier = Modifier.fillMaxWidth(),
                onValueChangeFinished = remember(player) {
                    // The finishing task receives the player and all three seek states; the
                    // trailing 2 selects its action.
                    MultiActionTask(player, durationState, progressState, isSeeking, 2)
                },
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.primary,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    inactiveTrackColor = Color.White.copy(alpha = 0.35f),
                ),
            )
        }
    }
}
