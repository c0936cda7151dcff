/*
 * Packs the arguments for one of three screen-level composables into a single two-argument
 * composer callback, so the caller hands Compose one object type whatever content it shows. Each
 * constructor stores its inputs in the shared handler, extra and value fields and fixes
 * contentKind. invoke then casts those fields back to the types that constructor stored and calls
 * the matching composable with the composer and changed flags computed from a constant.
 */
package app.drama.ui;

import java.util.List;

import detail.DetailScreenKt;
import feed.FeedScreenKt;
import app.drama.DramaViewModel;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Three composer callbacks chosen by contentKind: 0 is ContinueWatchingRow, 1 is DetailScreen, and any
 * other value is FeedScreen. Fields change type per mode, so every cast depends on which
 * constructor built the instance.
 */
public final class MultiModeLambda implements Function2 {
    public final int contentKind;
    public final Function handler;
    public final Object extra;
    public final Function1 onAction;
    public final Object value;

    /**
     * Row mode: value is the row title, extra is the item list, and handler is a one-argument
     * callback passed after onAction.
     */
    public MultiModeLambda(String str, List list, Function1 action, Function1 handler, int changed) {
        this.contentKind = 0;
        this.value = str;
        this.extra = list;
        this.onAction = action;
        this.handler = handler;
    }

    /**
     * Detail mode: handler holds a no-argument callback, so invoke casts it to Function0 rather
     * than Function1.
     */
    public MultiModeLambda(String str, DramaViewModel viewModel, Function0 callback, Function1 action, int changed) {
        this.contentKind = 1;
        this.value = str;
        this.extra = viewModel;
        this.handler = callback;
        this.onAction = action;
    }

    /**
     * Feed mode swaps the roles. value holds the view model and extra holds the no-argument
     * callback, the reverse of detail mode.
     */
    public MultiModeLambda(DramaViewModel viewModel, Function1 action, Function1 handler, Function0 callback, int changed) {
        this.contentKind = 2;
        this.value = viewModel;
        this.onAction = action;
        this.handler = handler;
        this.extra = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int contentKind = this.contentKind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        switch (contentKind) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1 handlerFunction = (Function1) this.handler;
                // The row label is fixed to "Resume" here rather than taken from a field, so every
                // row built through this class shows the same label.
                DramaComposablesKt.ContinueWatchingRow((String) this.value, (List) this.extra, this.onAction, handlerFunction, "Resume", composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                Function0 callback = (Function0) this.handler;
                DetailScreenKt.DetailScreen((String) this.value, (DramaViewModel) this.extra, callback, this.onAction, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1 handlerFunction = (Function1) this.handler;
                Function0 callback = (Function0) this.extra;
                // The view model and both callbacks arrive in a different argument order than in
                // DetailScreen, matching the field roles set by the feed constructor.
                FeedScreenKt.FeedScreen((DramaViewModel) this.value, this.onAction, handlerFunction, callback, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
