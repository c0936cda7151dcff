/*
 * Renders one of two bodies chosen by kind, casting four untyped slots to the types each branch
 * expects. Kind 0 lays out a centered footer with a version label, a task button built from
 * MultiActionTask and gated by a busy flag, and two link buttons that pair FeedbackLinkAction with
 * StringButtonContent by index. Any other kind shows an offline group's title, a completion
 * summary computed against the download map, and a lazy list whose content comes from
 * DramaScreenCallback. Click handlers and list content are remembered against their inputs, so
 * recomposition reuses them until one of those inputs changes.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.drama.ui.theme.SecondaryTextColor
import app.playback.DownloadEntry
import app.playback.DownloadStatus
import app.update.UpdateChecker
import kotlinx.coroutines.CoroutineScope

/**
 * With [kind] 0 this is the settings footer: [first] enables the task button when non-null,
 * [second] is the coroutine scope, [third] the [Context] and [fourth] the busy flag.
 * Otherwise it is the downloads sheet body: [first] is the [OfflineDramaGroup], [second] maps
 * content ids to [DownloadEntry] values and [third] and [fourth] are callbacks for the episode list.
 */
internal class DownloadSheetContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) {

    /**
     * Every slot is typed Any?, so the casts are unchecked; a caller passing the wrong types for
     * the chosen kind fails with a ClassCastException at the cast, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                val context = third as Context
                // The busy state is read both by the button's enabled check and by its content,
                // and it is handed to MultiActionTask as the same MutableState instance.
                val busy = fourth as MutableState<Boolean>
                Column(
                    Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "Free Short Drama  ·  Version 2.0.1 (32)",
                        color = SecondaryTextColor.copy(alpha = 0.7f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The handler is rebuilt only when first, second or context changes; the
                    // button is enabled only while busy.value is false and first is non-null, and
                    // reading busy.value here recomposes the button when the flag flips.
                    TextButton(
                        onClick = remember(first, second, context) {
                            MultiActionTask(first as UpdateChecker?, second as CoroutineScope, busy, context)
                        },
                        enabled = !busy.value && first != null,
                    ) {
                        BusyButtonContent(busy)
                    }
                    Spacer(Modifier.height(4.dp))
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextButton(
                            onClick = remember(context) {
                                // Each button passes the same index to FeedbackLinkAction and
                                // StringButtonContent, so its label and its action stay paired.
                                FeedbackLinkAction(context, 0)
                            },
                        ) {
                            StringButtonContent(context, 0)
                        }
                        TextButton(
                            onClick = remember(context) {
                                FeedbackLinkAction(context, 1)
                            },
                        ) {
                            StringButtonContent(context, 1)
                        }
                    }
                }
            }

            else -> {
                val group = first as OfflineDramaGroup
                // A star-projected map lets the lookup by contentId compile without checking key
                // or value types; each value is cast to DownloadEntry? when it is read.
                val entries = second as Map<*, *>
                Column(Modifier.fillMaxWidth()) {
                    Text(
                        group.bookName ?: "Downloads",
                        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                    )

                    val episodes = group.episodes
                    // Episodes without a download entry count as already available offline.
                    val completedCount =
                        episodes.count { offline ->
                            val status = (entries[offline.contentId] as DownloadEntry?)?.status
                            // Example: with three episodes whose entries are COMPLETED, missing
                            // and some other status, completedCount is 2.
                            status == DownloadStatus.COMPLETED || status == null
                        }
                    // The summary text and its primary color both follow this one flag from
                    // hasAllEpisodes.
                    val complete = group.hasAllEpisodes(completedCount)
                    Text(
                        text =
                            if (complete) {
                                "All episodes downloaded"
                            } else {
                                val total = group.totalEpisodes
                                // The incomplete text counts episodes.size, not completedCount: 4
                                // episodes with a total of 10 gives "4/10 episodes saved offline",
                                // while a null or zero total gives "1 episode saved offline" or "3
                                // episodes saved offline".
                                if (total != null && total > 0) {
                                    "${episodes.size}/$total episodes saved offline"
                                } else {
                                    "${episodes.size} episode${if (episodes.size == 1) "" else "s"} saved offline"
                                }
                            },
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 8.dp),
                        color = if (complete) MaterialTheme.colorScheme.primary else Color.LightGray,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    LazyColumn(
                        contentPadding = PaddingValues(bottom = 32.dp),
                        content = remember(group, entries, third, fourth) {
                            // The list content is remembered against the group, the map and both
                            // callbacks, and kind 0 is passed to DramaScreenCallback along with
                            // them.
                            DramaScreenCallback(group, entries, third, fourth, 0)
                        },
                    )
                }
            }
        }
    }
}
