/*
 * Supplies small composables: the empty-list message and section titles for one grid, and the
 * settings footer with its button labels. The footer's body comes from DownloadSheetContent kind 0
 * together with a remembered UpdateChecker, and its labels come from string resources, with the
 * update button's label following a busy flag.
 */
package app.drama.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.drama.theme.TextPrimary
import app.drama.theme.TextSecondary
import app.update.UpdateChecker
import com.tellato.freereels.R
import kotlinx.coroutines.CoroutineScope

// The List tab's grid pieces (DramaGridBuilder mode 1) and the settings footer's button labels.

@Composable
fun EmptyLibraryMessage() {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Your list is empty", color = TextPrimary, style = MaterialTheme.typography.titleLarge)
        Text(
            "Dramas you add to My List and dramas you start watching show here.",
            Modifier.padding(top = 8.dp),
            color = TextSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun ItemsHeader() {
    SectionTitle("My List", null)
}

@Composable
fun ContinueWatchingHeader() {
    SectionTitle("Continue Watching", null)
}

/** The settings footer: version, update check, Feedback and Report (DownloadSheetContent kind 0). */
@Composable
fun AccountSection(coroutineScope: CoroutineScope, context: Context, checking: MutableState<Boolean>) {
    // remember keeps one UpdateChecker while this section stays composed, so recompositions reuse
    // it.
    val checker = remember { UpdateChecker() }
    // The checking flag is passed on with the scope and context, so the same state that drives
    // BusyButtonContent's label travels with the checker.
    DownloadSheetContent(checker, coroutineScope, context, checking, 0).invoke(Unit)
}

@Composable
fun BusyButtonContent(busy: MutableState<Boolean>) {
    // Reading busy.value here recomposes the label when the flag flips between checking and idle.
    Text(stringResource(if (busy.value) R.string.checking_updates else R.string.check_updates))
}

/** The Feedback (kind 0) or Report (kind 1) link's label. */
@Composable
fun StringButtonContent(context: Context, kind: Int) {
    // Any kind other than 0 gets the report label.
    Text(context.getString(if (kind == 0) R.string.feedback else R.string.report), color = TextSecondary)
}
