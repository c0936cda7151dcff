package app.drama.ui;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import app.drama.DramaViewModel;
import app.update.UpdateChecker;

import com.tellato.freereels.data.Drama;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Three actions chosen by mode. Mode 0 toggles a favorite and launches a snackbar job, mode 1
 * starts an update check, and any other mode seeks the player and resets the host flag.
 */
public final class MultiActionTask implements Function0 {
    public final int mode;
    public final Object context;
    public final Object target;
    public final Object host;
    public final Object subject;

    /**
     * Arguments map to fields as p1 to target, obj2 to subject, p3 to context and p4 to host. The
     * casts in invoke must match the mode passed here.
     */
    public MultiActionTask(
        Object p1, 
        Object obj2, 
        Object p3, 
        Object p4, 
        int switchValue
    ) {
        this.mode = switchValue;
        this.target = p1;
        this.subject = obj2;
        this.context = p3;
        this.host = p4;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                DramaViewModel viewModel = (DramaViewModel) this.target;
                Drama drama = (Drama) this.subject;

                boolean bofToggle = viewModel.toggleFavorite(drama);

                FavoriteSnackbarJob snackbarJob = new FavoriteSnackbarJob((R.q2_2) this.host, bofToggle, null);

                t7.D_2.z((y7.e_2) this.context, null, snackbarJob, 3);
                return Unit.INSTANCE;

            case 1:
                UpdateChecker ctl = (UpdateChecker) this.target;
                if (ctl != null) {
                    U.Y_2 checking = (U.Y_2) this.subject;
                    // checking is set to true before the job launches, so another invoke while it
                    // is still true starts no second job.
                    if (!((Boolean) checking.getValue()).booleanValue()) {
                        checking.setValue(Boolean.TRUE);
                        UpdateCheckJob checkJob = 
                            new UpdateCheckJob(ctl, (Context) this.host, checking, null);
                        y7.e_2 scope = (y7.e_2) this.context;
                        t7.D_2.z(scope, null, checkJob, 3);
                    }
                }
               
                return Unit.INSTANCE;
                
            default:
                U.d0_2 durationState = (U.d0_2) this.subject;
                
                // Seeks only when the duration is positive; the fraction times the duration is
                // cast to long. For example, 0.25 of 120000 ms gives 30000 ms. The host flag is
                // reset to false either way.
                if (durationState.k() > 0L) {
                    U.b0_2 fraction = (U.b0_2) this.context;
                    ExoPlayer exoDramaPlayer = (ExoPlayer) this.target;
                    
                    long startPosMs = (long) (fraction.k() 
                        * durationState.k());
                    
                    ((B2.e_2) exoDramaPlayer).r(5, startPosMs);
                    
                }
                ((U.Y_2) this.host).setValue(Boolean.FALSE);
                return Unit.INSTANCE;

        }
    }

    public MultiActionTask(UpdateChecker checker, y7.e_2 scope, U.Y_2 checking, Context appContext) {
        this.mode = 1;
        this.target = checker;
        this.context = scope;
        this.subject = checking;
        this.host = appContext;
    }
}
