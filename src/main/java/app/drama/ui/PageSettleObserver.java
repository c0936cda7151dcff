package app.drama.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.compose.foundation.pager.PagerState;
import app.drama.DramaViewModel;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

/**
 * Settles the current page with the state captured at construction each time its lifecycle owner
 * pauses or stops.
 */
public final class PageSettleObserver implements LifecycleEventObserver {
 
    public final DramaViewModel config2;
    public final PagerState session2;
    public final MutableIntState source2;
    public final MutableState errorState2;
    public final MutableState playerState2;
    public final MutableLongState timeline2;
    public final String title2;
    public final boolean flag2;

    public PageSettleObserver(PagerState interactor, 
        MutableIntState intState, 
        MutableLongState longState, 
        boolean b, 
        DramaViewModel viewModel,
        String str, 
        MutableState state, 
        MutableState state2) {

        this.session2 = interactor;
        this.source2 = intState;
        this.timeline2 = longState;
        this.flag2 = b;
        this.config2 = viewModel;
        this.title2 = str;
        this.playerState2 = state;
        this.errorState2 = state2;
    }

    @Override
    public final void onStateChanged(
        LifecycleOwner owner, 
        Lifecycle.Event event
    ) {
                // ON_PAUSE and ON_STOP both trigger the call, so a pause followed by a stop
                // settles the page twice. All other events are ignored.
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                    DramaPlayerScreen.onPageSettled(this.session2, 
                        this.source2, 
                        this.timeline2,
                        this.flag2, 
                        this.config2, 
                        this.title2, 
                        this.playerState2, 
                        this.errorState2);
                }
    }
}
