/*
 * Static pass-throughs: each method hands its arguments unchanged to DramaComposablesKt or to the
 * runtime's updateChangedFlags and adds no logic. The Composer and the changed and default bit
 * masks a caller builds therefore reach the target exactly as given.
 */
package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.tellato.freereels.data.Drama;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The composables that the compiled Compose lambdas written in Kotlin (DramaGridItem, ComposeLambdaWrapper) call with an
 * explicit Composer, changed and default masks: Kotlin can't pass those, Java can.
 */
final class ComposableCalls {
    private ComposableCalls() {
    }

    /**
     * defaults marks which of DramaCard's optional parameters take their default values.
     * DramaCardRecomposer makes this same call directly.
     */
    static void DramaCard(Drama drama, Modifier modifier, Function0 onClick, String subtitle, Function1 onBadgeClick, Composer composer, int changed, int defaults) {
        DramaComposablesKt.DramaCard(drama, modifier, onClick, subtitle, onBadgeClick, composer, changed, defaults);
    }

    static void EpisodeCountLabel(Integer count, Modifier modifier, Composer composer, int changed) {
        DramaComposablesKt.EpisodeCountLabel(count, modifier, composer, changed);
    }

    /** Kotlin can't reach the runtime's updateChangedFlags (internal there); Java can. */
    static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
