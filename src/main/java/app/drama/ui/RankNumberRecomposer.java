package app.drama.ui;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class RankNumberRecomposer implements Function2 {
    public final int rank;
    public final Modifier drama;
    public final int cardWidth;

    /**
     * Arguments arrive as rank, cardWidth, modifier. cardWidth, with its low bit set, becomes the
     * flags passed to RankNumber.
     */
    public RankNumberRecomposer(int rank, int cardWidth, Modifier drama) {
        this.rank = rank;
        this.drama = drama;
        this.cardWidth = cardWidth;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int rank = this.rank;
        Modifier drama = this.drama;
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.cardWidth | 1);
        // RankNumber takes the modifier second and the flags last.
        DramaComposablesKt.RankNumber(rank, drama, composer, flags);
        return Unit.INSTANCE;
    }
}
