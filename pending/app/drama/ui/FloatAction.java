package app.drama.ui;

public final class FloatAction implements j7.e_2 {

    public final g0.o_2 $modifier;
    public final float $onBannerClick;
    public final int $highlightProgress$inlined;
    public final int $capacity;

    public FloatAction(g0.o_2 modifier, float f, int i, int i2) {
        this.$modifier = modifier;
        this.$onBannerClick = f;
        this.$highlightProgress$inlined = i;
        this.$capacity = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        // $highlightProgress$inlined carries the flags and gets bit 1 set. The float goes to
        // GlowDivider as is, and $capacity goes as the last argument.
        int changed = U.d_2.b0(this.$highlightProgress$inlined | 1);
        DramaComponentsKt.GlowDivider(this.$modifier, this.$onBannerClick, composer, changed, this.$capacity);
        return W6.r_2.a;
    }
}
