/*
 * Composes one of four pieces chosen by $kind at construction: the small promo banner, the
 * gradient background, the banner preview or the loading indicator. Each gets $banner as its
 * modifier. In the code shown, HomeScreen uses kind 1 for its background, FeaturedSection uses 0
 * for its badge, and LoadingMoreFooter uses 3, which reaches the default branch.
 */
package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws one of four composables with $banner, chosen by $kind. The first constructor argument
 * is dropped.
 */
public final class ModifierRecomposer implements Function2 {

    public final int $kind;
    public final Modifier $banner;

    public ModifierRecomposer(int ignored, int kind, Modifier banner) {
        this.$kind = kind;
        this.$banner = banner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument, the changed mask, is not read; each branch computes its own flags.
        Composer composer = (Composer) obj;
        // Any value other than 0, 1 or 2 falls through to the loading indicator.
        switch ($kind) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaComposablesKt.PromoBannerSmall($banner, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // GradientBackground takes one more int argument, passed as 0.
                DramaComposablesKt.GradientBackground($banner, composer, changed, 0);
                return Unit.INSTANCE;
            }
            case 2: {
                // Only this branch passes 7 to updateChangedFlags. The other three pass 1.
                int changed = RecomposeScopeImplKt.updateChangedFlags(7);
                DramaComposablesKt.PromoBannerPreview($banner, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaPlayerScreenKt.showLoadingIndicator($banner, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
