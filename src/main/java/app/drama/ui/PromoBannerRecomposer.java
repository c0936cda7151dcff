package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PromoBannerRecomposer implements Function2 {

    public final Modifier $modifier;
    public final float $onBannerClick;
    public final int $highlightProgress$inlined;
    public final int $capacity;

    public PromoBannerRecomposer(Modifier modifier, float f, int i, int i2) {
        this.$modifier = modifier;
        this.$onBannerClick = f;
        this.$highlightProgress$inlined = i;
        this.$capacity = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // $highlightProgress$inlined carries the flags and gets bit 1 set. The float goes to
        // PromoBanner as is, and $capacity goes as the last argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$highlightProgress$inlined | 1);
        DramaComposablesKt.PromoBanner(this.$modifier, this.$onBannerClick, composer, changed, this.$capacity);
        return Unit.INSTANCE;
    }
}
