package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.tellato.freereels.data.Drama;
import app.drama.DramaViewModel;

/**
 * The constructor used fixes $kind. $modifier and $title hold different types in each case and
 * are cast in invoke.
 */
public final class DramaActionTask implements Function2 {

    public final int $kind;
    public final Object $modifier;
    public final int $$dirty;
    public final Function0 $onBack;
    public final Object $title;

    /**
     * For $kind 2, $$dirty is passed to DramaInfo as a plain argument and is not merged
     * into the changed value. The last int is ignored.
     */
    public DramaActionTask(Drama drama, int i, Function0 function0, Modifier modifierCompanion, int ignored) {
        this.$kind = 2;
        this.$modifier = drama;
        this.$$dirty = i;
        this.$onBack = function0;
        this.$title = modifierCompanion;
    }

    public DramaActionTask(Drama drama, Function0 function0, String str, int i) {
        this.$kind = 0;
        this.$modifier = drama;
        this.$onBack = function0;
        this.$title = str;
        this.$$dirty = i;
    }

    public DramaActionTask(Function0 function0, Modifier modifier, Function2 t2, int i) {
        this.$kind = 1;
        this.$onBack = function0;
        this.$modifier = modifier;
        this.$title = t2;
        this.$$dirty = i;
    }

    /**
     * For $kind 3, $modifier holds the view model and $$dirty is passed on as a plain
     * argument.
     */
    public DramaActionTask(String str, int i, DramaViewModel dramaViewModel, Function0 function0, int ignored) {
        this.$kind = 3;
        this.$title = str;
        this.$$dirty = i;
        this.$modifier = dramaViewModel;
        this.$onBack = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.$kind) {
            case 0: {
                // Cases 0 and 1 set bit 1 on $$dirty before updateChangedFlags, so 4 becomes 5. Cases 2 and
                // 3 pass 1 alone.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1);
                DramaComposablesKt.CoverStoryHero((Drama) this.$modifier, this.$onBack, (String) this.$title, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1);
                DramaComposablesKt.CircleIconButton(this.$onBack, (Modifier) this.$modifier, (Function2) this.$title, composer, changed, 0);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaComposablesKt.DramaInfo((Drama) this.$modifier, this.$$dirty, this.$onBack, (Modifier) this.$title, composer, changed, 0);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                // This case always passes the plain Modifier, whatever the caller had.
                Modifier modifierCompanion = Modifier.Companion;
                DramaPlayerScreenKt.DramaPlayerScreen(modifierCompanion, (String) this.$title, this.$$dirty, (DramaViewModel) this.$modifier, this.$onBack, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
