package app.drama.ui;

import androidx.compose.foundation.pager.PagerState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import java.util.List;

/**
 * $kind is fixed at construction and picks the case. The two Object fields are cast to
 * different types in each case, so callers must pass types that match the case they select.
 */
public final class DeferredTask implements Function0 {

    public final int $kind;
    public final Object $flowState$inlined;
    public final Object $this_apply;
    public final int $index$inlined;

    public DeferredTask(int index, int kind, Object flowState, Object thisApply) {
        this.$kind = kind;
        this.$flowState$inlined = flowState;
        this.$this_apply = thisApply;
        this.$index$inlined = index;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind) {
            case 0: {
                PrefetchPreviousPage episodeProgress = new PrefetchPreviousPage((PagerState) this.$this_apply, this.$index$inlined);
                // Cases 0 and 1 differ only in which suspend block is built. Both hand it to
                // launch with the stored flow state.
                BuildersKt.launch((CoroutineScope) this.$flowState$inlined, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> episodeProgress.run(continuation));
                return Unit.INSTANCE;
            }
            case 1: {
                PrefetchNextPage flowDrivenUsageActions = new PrefetchNextPage((PagerState) this.$this_apply, this.$index$inlined);
                BuildersKt.launch((CoroutineScope) this.$flowState$inlined, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> flowDrivenUsageActions.run(continuation));
                return Unit.INSTANCE;
            }
            default: {
                // Here $this_apply must be a List and $index$inlined a valid index. Otherwise
                // List.get throws IndexOutOfBoundsException.
                Object item = ((List) this.$this_apply).get(this.$index$inlined);
                ((Function1) this.$flowState$inlined).invoke(item);
                return Unit.INSTANCE;
            }
        }
    }
}
