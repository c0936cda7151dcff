/*
 * Re-runs one of two composable screens with a captured view model and result callback each time
 * it is invoked with a Composer. Kind 0 goes to ForYouScreen. Every other kind value, including
 * ones above 3, goes to providerScreen with the same two arguments. Each branch ignores the
 * caller's int and derives its flags from the constant 1.
 */
package app.drama.ui;

import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * One class for four composable entries that all take a view model and a result callback. kind
 * selects the target. Cases 1 and 2 make the same providerScreen call.
 */
public final class MultiResultLambda implements Function2 {

    public final DramaViewModel viewModel;

    public final Function1 onResult;
    public final int kind;

    /**
     * The third int parameter is not stored. Only kind, the view model and the callback reach
     * invoke.
     */
    public MultiResultLambda(DramaViewModel dramaViewModel, Function1 function1, int i, int kind) {
        this.kind = kind;
        this.viewModel = dramaViewModel;
        this.onResult = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only 0 is treated differently. Kind 3 and any unexpected value fall to the default,
        // which is the same providerScreen call as cases 1 and 2.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The caller's flags are unboxed and dropped. Each branch passes the value built
                // from 1 instead.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ForYouScreenKt.ForYouScreen(viewModel, onResult, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaScreens.providerScreen(viewModel, onResult, composer2, changedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaScreens.providerScreen(viewModel, onResult, composer3, changedFlags3);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Number) obj2).intValue();
                int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaScreens.providerScreen(viewModel, onResult, composer4, changedFlags4);
                return Unit.INSTANCE;
        }
    }
}
