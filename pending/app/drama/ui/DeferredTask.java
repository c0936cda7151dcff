package app.drama.ui;

import java.util.List;

/**
 * $capacity is fixed at construction and picks the case. The two Object fields are cast to
 * different types in each case, so callers must pass types that match the case they select.
 */
public final class DeferredTask implements j7.a_2 {

    public final int $capacity;
    public final Object $flowState$inlined;
    public final Object $this_apply;
    public final int $index$inlined;

    public DeferredTask(int index, int capacity, Object flowState, Object thisApply) {
        this.$capacity = capacity;
        this.$flowState$inlined = flowState;
        this.$this_apply = thisApply;
        this.$index$inlined = index;
    }

    @Override
    public final Object invoke() {
        switch (this.$capacity) {
            case 0: {
                EpisodeProgress episodeProgress = new EpisodeProgress((E.d_2) this.$this_apply, this.$index$inlined, null);
                // Cases 0 and 1 differ only in which suspend block is built. Both hand it to
                // t7.D_2.z with the stored flow state.
                t7.D_2.z((y7.e_2) this.$flowState$inlined, null, episodeProgress, 3);
                return W6.r_2.a;
            }
            case 1: {
                FlowDrivenUsageActions flowDrivenUsageActions = new FlowDrivenUsageActions((E.d_2) this.$this_apply, this.$index$inlined, null);
                t7.D_2.z((y7.e_2) this.$flowState$inlined, null, flowDrivenUsageActions, 3);
                return W6.r_2.a;
            }
            default: {
                // Here $this_apply must be a List and $index$inlined a valid index. Otherwise
                // List.get throws IndexOutOfBoundsException.
                Object item = ((List) this.$this_apply).get(this.$index$inlined);
                ((j7.c_2) this.$flowState$inlined).invoke(item);
                return W6.r_2.a;
            }
        }
    }
}
