/*
 * Function2 that reruns DramaComposablesKt.PromoBanner with the Composer passed as its first
 * argument and the modifier, float and two ints captured at construction. The second argument is
 * never read. The fields are final, so every rerun uses identical inputs.
 */
package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PromoBannerRecomposer implements Function2 {

    /**
     * The field names differ from the constructor's names: $onBannerClick holds scale,
     * $highlightProgress$inlined holds changed, and $$default holds defaults.
     */
    public final Modifier $modifier;
    public final float $onBannerClick;
    public final int $highlightProgress$inlined;
    public final int $$default;

    public PromoBannerRecomposer(Modifier modifier, float scale, int changed, int defaults) {
        this.$modifier = modifier;
        this.$onBannerClick = scale;
        this.$highlightProgress$inlined = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a Composer throws ClassCastException here.
        Composer composer = (Composer) obj;
        // $highlightProgress$inlined carries the flags and gets bit 1 set. The float goes to
        // PromoBanner as is, and $$default goes as the last argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$highlightProgress$inlined | 1);
        DramaComposablesKt.PromoBanner(this.$modifier, this.$onBannerClick, composer, changed, this.$$default);
        return Unit.INSTANCE;
    }
}
