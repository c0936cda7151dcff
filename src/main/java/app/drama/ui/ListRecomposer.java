package app.drama.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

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

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = this.kind;
        List list = this.recently;
        Function1 trending = this.stats;
        // The flags always come from the constant 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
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
