/*
 * Holds DramaCard's arguments and, each time it is invoked with a Composer, calls DramaCard again
 * with them. The second invoke argument is never read. The stored defaults mask is forwarded
 * untouched, while the changed flags are recomputed from $flags on every call, so repeated calls
 * pass the same mask.
 */
package app.drama.ui;

import com.tellato.freereels.data.Drama;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DramaCardRecomposer implements Function2 {

    public final Drama $drama;
    public final Modifier $modifier$inlined;
    public final Function0 $onCardClick;
    public final String $subtitle;
    public final Function1 $onBadgeClick;
    public final int $flags;
    /**
     * Default mask: its set bits mark which DramaCard parameters take their defaults.
     */
    public final int $defaults;

    /**
     * $flags holds the changed flags. i2 is passed through unchanged
     * as the last argument.
     */
    public DramaCardRecomposer(Drama drama, Modifier modifier, Function0 function0, String str, Function1 function1, int i, int i2) {
        this.$drama = drama;
        this.$modifier$inlined = modifier;
        this.$onCardClick = function0;
        this.$subtitle = str;
        this.$onBadgeClick = function1;
        this.$flags = i;
        this.$defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Bit 1 is set on the stored flags before updateChangedFlags, so 4 becomes 5.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
        // Calls DramaComposablesKt directly, the same target ComposableCalls.DramaCard forwards
        // to, with the arguments in DramaCard's order.
        DramaComposablesKt.DramaCard(
                this.$drama,
                this.$modifier$inlined,
                this.$onCardClick,
                this.$subtitle,
                this.$onBadgeClick,
                composer,
                changed,
                this.$defaults
        );
        return Unit.INSTANCE;
    }
}
