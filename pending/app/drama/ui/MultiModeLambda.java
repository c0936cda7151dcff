package app.drama.ui;

import java.util.List;

import detail.DetailScreenKt;
import feed.FeedScreenKt;
import app.drama.DramaViewModel;

/**
 * Three composer callbacks chosen by classId: 0 is ContinueWatchingRow, 1 is DetailScreen, and any
 * other value is FeedScreen. Fields change type per mode, so every cast depends on which
 * constructor built the instance.
 */
public final class MultiModeLambda implements j7.e_2 {
    public final int $r8$classId;
    public final W6.c_2 handler;
    public final Object extra;
    public final j7.c_2 onAction;
    public final Object value;

    /**
     * Mode 0: value is the title, extra the list, and handler a one-argument function. The changed
     * argument is ignored in every mode.
     */
    public MultiModeLambda(String str, List list, j7.c_2 action, j7.c_2 handler, int changed) {
        this.$r8$classId = 0;
        this.value = str;
        this.extra = list;
        this.onAction = action;
        this.handler = handler;
    }

    /**
     * Mode 1: extra is the view model and handler a no-argument callback.
     */
    public MultiModeLambda(String str, DramaViewModel viewModel, j7.a_2 callback, j7.c_2 action, int changed) {
        this.$r8$classId = 1;
        this.value = str;
        this.extra = viewModel;
        this.handler = callback;
        this.onAction = action;
    }

    /**
     * Mode 2: value is the view model, extra the no-argument callback, and handler a one-argument
     * function.
     */
    public MultiModeLambda(DramaViewModel viewModel, j7.c_2 action, j7.c_2 handler, j7.a_2 callback, int changed) {
        this.$r8$classId = 2;
        this.value = viewModel;
        this.onAction = action;
        this.handler = handler;
        this.extra = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.$r8$classId;
        U.q_2 composer = (U.q_2) obj;
        ((Number) obj2).intValue();
        switch (classId) {
            case 0: {
                int changed = U.d_2.b0(1);
                j7.c_2 handlerFunction = (j7.c_2) this.handler;
                // The "Resume" text is fixed here rather than captured.
                DramaComponentsKt.ContinueWatchingRow((String) this.value, (List) this.extra, this.onAction, handlerFunction, "Resume", composer, changed);
                return W6.r_2.a;
            }
            case 1: {
                int changed = U.d_2.b0(1);
                j7.a_2 callback = (j7.a_2) this.handler;
                DetailScreenKt.DetailScreen((String) this.value, (DramaViewModel) this.extra, callback, this.onAction, composer, changed);
                return W6.r_2.a;
            }
            default: {
                int changed = U.d_2.b0(1);
                j7.c_2 handlerFunction = (j7.c_2) this.handler;
                j7.a_2 callback = (j7.a_2) this.extra;
                FeedScreenKt.FeedScreen((DramaViewModel) this.value, this.onAction, handlerFunction, callback, composer, changed);
                return W6.r_2.a;
            }
        }
    }
}
