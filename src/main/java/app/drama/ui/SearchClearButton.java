/*
 * Composable lambda for the search field's trailing slot. It draws a clear IconButton while the
 * query is non-empty and nothing otherwise. The click action is a ProgressSelectAction built from
 * the view model, provider key and query holder. It is stored in the composer's remembered slot,
 * so the same action survives recompositions until one of those inputs changes.
 */
package app.drama.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.drama.DramaViewModel;

public final class SearchClearButton implements Function2 {
    public final MutableState $query;
    public final DramaViewModel $viewModel;
    public final String $providerKey;

    public SearchClearButton(DramaViewModel dramaViewModel, MutableState mutableState, String str) {
        this.$query = mutableState;
        this.$viewModel = dramaViewModel;
        this.$providerKey = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second a Number, or the casts throw.
        Composer composer = (Composer) obj;
        // When the low two bits equal 2 and the composer is skipping, the whole group is skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // SearchScreen calls this with 0, and 0 & 3 is not 2, so that call always reaches this
            // branch.
            State state = this.$query;
            // the clear button is only shown while there is text
            if (((String) state.getValue()).length() > 0) {
                // This group must stay paired with the endReplaceableGroup call below, or the composer's
                // group structure breaks.
                composer.startReplaceableGroup(-1872213734);
                // Using | instead of || makes all three checks run on every pass. Each check reads
                // and updates its own slot in order, so a skipped check would shift the slots that
                // follow.
                boolean changed = composer.changed(state);
                DramaViewModel dramaViewModel = this.$viewModel;
                boolean changedInstance = changed | composer.changedInstance(dramaViewModel);
                String str = this.$providerKey;
                boolean changed2 = changedInstance | composer.changed(str);
                Object rememberedValue = composer.rememberedValue();
                // The click callback is rebuilt only when the query state, view model or provider key
                // changed, or when nothing is stored yet; otherwise the stored one is reused.
                if (changed2 || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new ProgressSelectAction(dramaViewModel, str, state, 1);
                    composer.updateRememberedValue(rememberedValue);
                }
                composer.endReplaceableGroup();
                // The button is added after the group has ended, so it sits outside the
                // replaceable group, and the remembered action becomes its onClick.
                IconButtonKt.IconButton((Function0) rememberedValue, null, false, null, null, null, ComposeShims.getClearIcon(), composer, 1572864, 62);
            }
        }
        return Unit.INSTANCE;
    }
}
