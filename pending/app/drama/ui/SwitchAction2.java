package app.drama.ui;

/**
 * Draws one of four composables with $banner, chosen by $capacity. The first constructor argument
 * is dropped.
 */
public final class SwitchAction2 implements j7.e_2 {

    public final int $capacity;
    public final g0.o_2 $banner;

    public SwitchAction2(int ignored, int capacity, g0.o_2 banner) {
        this.$capacity = capacity;
        this.$banner = banner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        // Any value other than 0, 1 or 2 falls through to the loading indicator.
        switch ($capacity) {
            case 0: {
                int changed = U.d_2.b0(1);
                DramaComponentsKt.PromoBannerSmall($banner, composer, changed);
                return W6.r_2.a;
            }
            case 1: {
                int changed = U.d_2.b0(1);
                DramaComponentsKt.GradientBackground($banner, composer, changed);
                return W6.r_2.a;
            }
            case 2: {
                // Only this branch passes 7 to U.d_2.b0. The other three pass 1.
                int changed = U.d_2.b0(7);
                DramaComponentsKt.PromoBannerPreview($banner, composer, changed);
                return W6.r_2.a;
            }
            default: {
                int changed = U.d_2.b0(1);
                DramaPlayerScreenKt.showLoadingIndicator($banner, composer, changed);
                return W6.r_2.a;
            }
        }
    }
}
