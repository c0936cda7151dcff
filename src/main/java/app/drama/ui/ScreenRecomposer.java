/*
 * Replays one of two composables for a captured Drama and Modifier when Compose invokes it with a
 * Composer. Kinds 0 and 1 call MyListButton; kind 2 and any other value call MediaRibbon.
 */
package app.drama.ui;

import com.tellato.freereels.data.Drama;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenRecomposer implements Function2 {
    public final int kind;
    public final Drama shownDrama;
    public final Modifier $itemModifier;
    public final int $changedFlags;

    /**
     * Parameter order differs from field use: kind is the last argument, and changed is kept as
     * $changedFlags.
     */
    public ScreenRecomposer(Drama shownDrama, Modifier modifier, int changed, int kind) {
        this.kind = kind;
        this.shownDrama = shownDrama;
        this.$itemModifier = modifier;
        this.$changedFlags = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i = this.kind;
        Drama drama = this.shownDrama;
        int flags = this.$changedFlags;
        Modifier modifier = this.$itemModifier;
        // Sets the lowest bit on the captured flags before updateChangedFlags, so a captured 0
        // becomes 1 and a captured 4 becomes 5; every branch uses the same result.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        switch (i) {
            case 0:
                DramaComposablesKt.MyListButton(drama, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                DramaComposablesKt.MyListButton(drama, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                DramaComposablesKt.MediaRibbon(drama, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                DramaComposablesKt.MediaRibbon(drama, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
