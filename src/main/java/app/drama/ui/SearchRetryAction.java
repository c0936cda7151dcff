/*
 * Function0 behind the search Retry button. Depending on $resubmit, it either submits the current
 * query again through submitSearch or selects the provider held in $selectedProvider again. All
 * references are captured once at construction.
 */
package app.drama.ui;

import com.tellato.freereels.data.DramaProvider;
import app.drama.DramaViewModel;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reads its state holders when invoked, not when constructed, so it sees whatever values they hold
 * at that moment.
 */
public final class SearchRetryAction implements Function0 {

    /**
     * Fixed at construction, so an instance always takes the same branch.
     */
    public final boolean $resubmit;
    public final DramaViewModel $viewModel;
    public final MutableState $query$delegate;
    public final String $providerKey;
    /**
     * May be null. submitSearch takes a nullable controller and calls hide only when one is
     * present.
     */
    public final SoftwareKeyboardController $keyboardController;
    public final FocusManager $focusManager;
    public final MutableState $selectedProvider;

    public SearchRetryAction(boolean resubmit, DramaViewModel dramaViewModel, MutableState queryState, String providerKey, SoftwareKeyboardController keyboardController, FocusManager focusManager, MutableState selectedProvider) {
        this.$resubmit = resubmit;
        this.$viewModel = dramaViewModel;
        this.$query$delegate = queryState;
        this.$providerKey = providerKey;
        this.$keyboardController = keyboardController;
        this.$focusManager = focusManager;
        this.$selectedProvider = selectedProvider;
    }

    @Override
    public final Object invoke() {
        DramaViewModel dramaViewModel = this.$viewModel;
        // With $resubmit set, the current string is taken from $query$delegate. That
        // string and the holder itself are both passed to submitSearch.
        if (this.$resubmit) {
            MutableState queryState = this.$query$delegate;
            String value = (String) queryState.getValue();
            // The saved query and the searched query both come from the same holder at the same
            // moment, so they are the same string.
            SearchScreenKt.submitSearch(dramaViewModel, this.$providerKey, this.$keyboardController, this.$focusManager, queryState, value);
        } else {
            // Otherwise the holder must contain a DramaProvider, or the cast throws
            // ClassCastException.
            dramaViewModel.selectProvider((DramaProvider) this.$selectedProvider.getValue(), true);
        }
        // Unit is returned whichever branch ran.
        return Unit.INSTANCE;
    }
}
