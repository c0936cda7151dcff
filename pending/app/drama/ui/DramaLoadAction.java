package app.drama.ui;

import com.tellato.freereels.data.Drama;

public final class DramaLoadAction implements j7.e_2 {

    public final Drama $drama;
    public final g0.o_2 $modifier$inlined;
    public final j7.a_2 $onEpisodeClick;
    public final String $modifier;
    public final j7.c_2 $onWatchClick;
    public final int $capacity;
    public final int $highlightProgress$inlined;

    /**
     * $capacity holds the changed flags here, not a case selector. i2 is passed through unchanged
     * as the last argument.
     */
    public DramaLoadAction(Drama drama, g0.o_2 modifier, j7.a_2 function0, String str, j7.c_2 function1, int i, int i2) {
        this.$drama = drama;
        this.$modifier$inlined = modifier;
        this.$onEpisodeClick = function0;
        this.$modifier = str;
        this.$onWatchClick = function1;
        this.$capacity = i;
        this.$highlightProgress$inlined = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        // Bit 1 is set on the stored flags before U.d_2.b0, so 4 becomes 5.
        int changed = U.d_2.b0(this.$capacity | 1);
        DramaComponentsKt.DramaCard(
                this.$drama,
                this.$modifier$inlined,
                this.$onEpisodeClick,
                this.$modifier,
                this.$onWatchClick,
                composer,
                changed,
                this.$highlightProgress$inlined
        );
        return W6.r_2.a;
    }
}
