/*
 * Renders one of three detail-screen pieces chosen by kind from a single untyped value. Kinds 0
 * and 1 cast value to a nullable Drama: the first builds a section heading whose subtitle comes
 * from up to two genre labels, and the second builds a storyline column with the introduction and
 * an optional cast line. Any other kind casts value to Int? and emits an icon, a spacer and a text
 * that form the play button label.
 */
package app.drama.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.drama.ui.theme.PrimaryTextColor
import com.tellato.freereels.data.Drama

/**
 * Detail screen content. [kind] 0 is the recommendations title and 1 the storyline block for the
 * [Drama] in [value]; any other value is the play button label, with [value] the last watched
 * episode index or null.
 */
internal class DramaDetailSections(
    private val value: Any?,
    private val kind: Int,
) {

    @Composable
    fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // A null drama, missing labels or labels that join to blank text all fall back to
                // "More like this"; labels [Romance, Revenge, Family] give "Romance · Revenge".
                val d = value as Drama?
                val subtitle = d?.genreLabels?.take(2)?.joinToString(" · ")?.ifBlank { null }
                SectionTitle("Recommended", subtitle ?: "More like this")
            }

            1 -> {
                // Returns before emitting anything when the drama is null, so the section takes no
                // space.
                val d = value as Drama? ?: return
                Column(Modifier.padding(16.dp)) {
                    Text(
                        "STORYLINE",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        d.introduction ?: "No description available.",
                        color = PrimaryTextColor.copy(alpha = 0.78f),
                        lineHeight = 24.sp,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    // A null or blank protagonist skips both the spacer and the cast line, so no
                    // gap is left under the introduction.
                    if (!d.protagonist.isNullOrBlank()) {
                        Spacer(Modifier.height(20.dp))
                        Text(
                            "CAST: ${d.protagonist}",
                            color = MaterialTheme.colorScheme.secondary,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }

            else -> {
                // The value is a zero-based episode index: null or 0 shows "Play", and 4 shows
                // "Resume EP 5".
                val resumeEpisode = value as Int?
                Icon(Icons.Filled.PlayArrow, contentDescription = null)
                Spacer(Modifier.width(6.dp))
                Text(
                    if (resumeEpisode != null && resumeEpisode > 0) "Resume EP ${resumeEpisode + 1}" else "Play",
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
