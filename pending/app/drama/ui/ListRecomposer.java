package app.drama.ui;

import java.util.List;

import function.Function1;
import function.Function2;
import lang.Unit;
import runtime.Composer;
import runtime.ErrorReporter;

/**
 * Kind does not change the outcome; every invoke redraws DramaCarousel with the captured list and
 * callback.
 */
public final class ListRecomposer implements Function2 {
    public final int kind;
    public final List recently;
    public final Function1 stats;

    public ListRecomposer(List recently, Function1 stats, int changed, int kind) {
        this.kind = kind;
        this.recently = recently;
        this.stats = stats;
    }

    @Override // function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = this.kind;
        List list = this.recently;
        Function1 trending = this.stats;
        // The flags always come from the constant 1.
        int updateChangedFlags = ErrorReporter.updateChangedFlags(1);
        switch (i) {
            case 0:
                DramaComposablesKt.DramaCarousel(list, trending, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                DramaComposablesKt.DramaCarousel(list, trending, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
