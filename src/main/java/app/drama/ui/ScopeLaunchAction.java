package app.drama.ui;

import androidx.compose.foundation.pager.PagerState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * direction 0 launches the previous-page job. Any other value launches the next-page job. Each
 * invoke starts a new job on the captured scope with the captured list state.
 */
public final class ScopeLaunchAction implements Function0<Unit> {
    public final int direction;
    public final CoroutineScope scope;
    public final PagerState state;

    public ScopeLaunchAction(CoroutineScope scope, PagerState state, int direction) {
        this.direction = direction;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (direction) {
            case 0: {
                PreviousPageJob previousJob = new PreviousPageJob(this.state);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, previousJob);
                return unit;
            }
            default: {
                NextPageJob nextJob = new NextPageJob(this.state);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, nextJob);
                return unit;
            }
        }
    }
}
