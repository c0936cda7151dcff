/*
 * Function2 that reruns DramaComposablesKt.RankNumber with the rank and modifier it captured. It
 * takes the Composer as its first argument and ignores the second.
 */
package app.drama.ui;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class RankNumberRecomposer implements Function2 {
    /**
     * All three values are fixed at construction, so each rerun draws the same rank with the same
     * modifier.
     */
    public final int rank;
    public final Modifier rankModifier;
    public final int changedFlags;

    /**
     * Arguments arrive as rank, changedFlags, modifier. changedFlags, with its low bit set, becomes the
     * flags passed to RankNumber.
     */
    public RankNumberRecomposer(int rank, int changedFlags, Modifier rankModifier) {
        this.rank = rank;
        this.rankModifier = rankModifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int rank = this.rank;
        Modifier rankModifier = this.rankModifier;
        // For example, changedFlags 4 becomes 5 before updateChangedFlags, while an odd value such
        // as 5 is left unchanged by the OR.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // RankNumber takes the modifier second and the flags last.
        DramaComposablesKt.RankNumber(rank, rankModifier, composer, flags);
        return Unit.INSTANCE;
    }
}
