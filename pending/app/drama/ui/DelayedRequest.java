package app.drama.ui;

/**
 * Draws ControlButton with the stored arguments each time it is invoked.
 */
public final class DelayedRequest implements j7.e_2 {

    public final j7.a_2 $title;
    public final g0.o_2 $modifier;
    public final boolean $onBack$inlined;
    public final int $onReportClick;
    public final int $$changed;

    public DelayedRequest(j7.a_2 function0, g0.o_2 modifier, boolean z, int i, int i2) {
        this.$title = function0;
        this.$modifier = modifier;
        this.$onBack$inlined = z;
        this.$onReportClick = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        // $onReportClick holds the flags and gets bit 1 set, so 2 becomes 3. $$changed goes
        // through untouched as the last argument.
        int changed = U.d_2.b0(this.$onReportClick | 1);
        DramaComponentsKt.ControlButton(this.$title, this.$modifier, this.$onBack$inlined, composer, changed, this.$$changed);
        return W6.r_2.a;
    }
}
