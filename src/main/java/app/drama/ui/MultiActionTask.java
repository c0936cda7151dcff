/*
 * Action whose mode picks one of three jobs that share four untyped fields. Mode 0 toggles a
 * favorite and launches a snackbar coroutine, and mode 1 starts an update-check coroutine. Any
 * other mode seeks an ExoPlayer and then clears a flag. What each field holds depends on the mode,
 * so a wrong type shows up as a ClassCastException when invoke runs, not at construction.
 */
package app.drama.ui;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import app.drama.DramaViewModel;
import app.update.UpdateChecker;

import com.tellato.freereels.data.Drama;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

public final class MultiActionTask implements Function0<Unit> {
    public final int mode;
    public final Object context;
    public final Object target;
    public final Object host;
    public final Object subject;

    /**
     * Arguments map to fields as first to target, second to subject, third to context and fourth to host. The
     * casts in invoke must match the mode passed here.
     */
    public MultiActionTask(
        Object first, 
        Object second, 
        Object third, 
        Object fourth, 
        int action
    ) {
        this.mode = action;
        this.target = first;
        this.subject = second;
        this.context = third;
        this.host = fourth;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                DramaViewModel viewModel = (DramaViewModel) this.target;
                Drama drama = (Drama) this.subject;

                boolean added = viewModel.toggleFavorite(drama);

                FavoriteSnackbarJob snackbarJob = new FavoriteSnackbarJob((SnackbarHostState) this.host, added, null);

                // The favorite is already toggled before this launch, and invoke returns without
                // waiting for the snackbar coroutine.
                BuildersKt.launch((CoroutineScope) this.context, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) snackbarJob);
                return Unit.INSTANCE;

            case 1:
                UpdateChecker checker = (UpdateChecker) this.target;
                // A null checker does nothing. The checking flag is set to true before the launch
                // and blocks a second launch while it stays true. The job receives the same state.
                if (checker != null) {
                    MutableState checking = (MutableState) this.subject;
                    if (!((Boolean) checking.getValue()).booleanValue()) {
                        checking.setValue(Boolean.TRUE);
                        UpdateCheckJob checkJob = 
                            new UpdateCheckJob(checker, (Context) this.host, checking, null);
                        CoroutineScope scope = (CoroutineScope) this.context;
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) checkJob);
                    }
                }
               
                return Unit.INSTANCE;
                
            default:
                MutableLongState durationState = (MutableLongState) this.subject;
                
                // With a zero or negative duration no seek happens, but the flag in host is still
                // set to false.
                if (durationState.getLongValue() > 0L) {
                    MutableFloatState fraction = (MutableFloatState) this.context;
                    ExoPlayer exoPlayer = (ExoPlayer) this.target;
                    
                    // Example: a fraction of 0.25 and a duration of 120000 ms give 30000 ms. The
                    // product is computed in float, and the long cast truncates toward zero.
                    long startPosMs = (long) (fraction.getFloatValue() 
                        * durationState.getLongValue());
                    
                    exoPlayer.seekTo(startPosMs);
                    
                }
                ((MutableState) this.host).setValue(Boolean.FALSE);
                return Unit.INSTANCE;

        }
    }

    /**
     * Typed form of mode 1. It stores scope in context and checking in subject, which are the
     * fields the case 1 casts read.
     */
    public MultiActionTask(UpdateChecker checker, CoroutineScope scope, MutableState checking, Context appContext) {
        this.mode = 1;
        this.target = checker;
        this.context = scope;
        this.subject = checking;
        this.host = appContext;
    }
}
