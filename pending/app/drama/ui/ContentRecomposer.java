package app.drama.ui;

import function.Function2;
import lang.Unit;
import layout.Modifier;
import runtime.Composer;
import runtime.ErrorReporter;

public final class ContentRecomposer implements Function2 {
    public final int rank;
    public final Modifier drama;
    public final int cardWidth;

    /**
     * Arguments arrive as rank, cardWidth, modifier. cardWidth, with its low bit set, becomes the
     * flags passed to RankNumber.
     */
    public ContentRecomposer(int rank, int cardWidth, Modifier drama) {
        this.rank = rank;
        this.drama = drama;
        this.cardWidth = cardWidth;
    }

    @Override // function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int rank = this.rank;
        Modifier drama = this.drama;
        int flags = ErrorReporter.updateChangedFlags(this.cardWidth | 1);
        // RankNumber takes the flags second and the modifier last.
        DramaComposablesKt.RankNumber(rank, flags, composer, drama);
        return Unit.INSTANCE;
    }
}
