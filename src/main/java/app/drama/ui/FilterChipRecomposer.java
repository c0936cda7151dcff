/*
 * A restart callback for one FilterChip call: when the composer recomposes that scope, it calls
 * FilterChip again with the title, flag, action and change flags captured here.
 */
package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs FilterChip with the captured arguments when the composer calls back.
 */
public final class FilterChipRecomposer implements Function2 {
    /**
     * Passed as FilterChip's second argument, which is the selected flag in the calls shown.
     */
    public final boolean $actionEnabled;
    public final Function0 $action;
    public final String $title;
    public final int $$changed;

    public FilterChipRecomposer(String title, boolean actionEnabled, Function0 action, int changed) {
        $title = title;
        $actionEnabled = actionEnabled;
        $action = action;
        $$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The composer's integer argument is ignored. Flags come from the captured value with bit
        // 0 set.
        int flags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
        DramaComposablesKt.FilterChip($title, $actionEnabled, $action, composer, flags);
        return Unit.INSTANCE;
    }
}
