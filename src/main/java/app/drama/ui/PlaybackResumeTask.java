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
public final class PlaybackResumeTask implements Function0 {

    public final boolean $autoPlay;
    public final DramaViewModel $viewModel;
    public final MutableState $selectedProvider$delegate;
    public final String $dramaId;
    public final SoftwareKeyboardController $flowState;
    public final FocusManager $playerHolder;
    public final MutableState $selectedProvider;

    public PlaybackResumeTask(boolean z, DramaViewModel dramaViewModel, MutableState mutableState, String str, SoftwareKeyboardController flowState, FocusManager playerHolder, MutableState mutableState2) {
        this.$autoPlay = z;
        this.$viewModel = dramaViewModel;
        this.$selectedProvider$delegate = mutableState;
        this.$dramaId = str;
        this.$flowState = flowState;
        this.$playerHolder = playerHolder;
        this.$selectedProvider = mutableState2;
    }

    @Override
    public final Object invoke() {
        DramaViewModel dramaViewModel = this.$viewModel;
        // With $autoPlay set, the current string is taken from $selectedProvider$delegate. That
        // string and the holder itself are both passed to submitSearch.
        if (this.$autoPlay) {
            MutableState mutableState = this.$selectedProvider$delegate;
            String value = (String) mutableState.getValue();
            SearchScreenKt.submitSearch(dramaViewModel, this.$dramaId, this.$flowState, this.$playerHolder, mutableState, value);
        } else {
            // Otherwise the holder must contain a DramaProvider, or the cast throws
            // ClassCastException.
            dramaViewModel.selectProvider((DramaProvider) this.$selectedProvider.getValue(), true);
        }
        return Unit.INSTANCE;
    }
}
