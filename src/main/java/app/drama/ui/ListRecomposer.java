/*
 * Replays a DramaCarousel call with the captured drama list and click callback each time Compose
 * invokes it with a Composer.
 */
package app.drama.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ListRecomposer implements Function2 {
    public final int kind;
    public final List dramas;
    public final Function1 onDramaClick;

    public ListRecomposer(List dramas, Function1 onDramaClick, int changed, int kind) {
        this.kind = kind;
        this.dramas = dramas;
        this.onDramaClick = onDramaClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = this.kind;
        List list = this.dramas;
        Function1 onClick = this.onDramaClick;
        // The flags are always computed from a fixed 1, and both kind branches make the same call,
        // so neither kind nor the constructor's changed value alters the result.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        switch (i) {
            case 0:
                DramaComposablesKt.DramaCarousel(list, onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                DramaComposablesKt.DramaCarousel(list, onClick, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
