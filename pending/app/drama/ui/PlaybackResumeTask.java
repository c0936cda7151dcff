package app.drama.ui;

import com.tellato.freereels.data.DramaProvider;
import app.drama.DramaViewModel;

/**
 * Reads its state holders when invoked, not when constructed, so it sees whatever values they hold
 * at that moment.
 */
public final class PlaybackResumeTask implements j7.a_2 {

    public final boolean $autoPlay;
    public final DramaViewModel $viewModel;
    public final U.Y_2 $selectedProvider$delegate;
    public final String $dramaId;
    public final G0.Y0_2 $flowState;
    public final l0.g_2 $playerHolder;
    public final U.Y_2 $selectedProvider;

    public PlaybackResumeTask(boolean z, DramaViewModel dramaViewModel, U.Y_2 mutableState, String str, G0.Y0_2 flowState, l0.g_2 playerHolder, U.Y_2 mutableState2) {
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
        // string and the holder itself are both passed to onQueryChanged.
        if (this.$autoPlay) {
            U.Y_2 mutableState = this.$selectedProvider$delegate;
            String value = (String) mutableState.getValue();
            SearchScreenKt.onQueryChanged(dramaViewModel, this.$dramaId, this.$flowState, this.$playerHolder, mutableState, value);
        } else {
            // Otherwise the holder must contain a DramaProvider, or the cast throws
            // ClassCastException.
            dramaViewModel.selectProvider((DramaProvider) this.$selectedProvider.getValue(), true);
        }
        return W6.r_2.a;
    }
}
