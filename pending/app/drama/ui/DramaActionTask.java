package app.drama.ui;

import com.tellato.freereels.data.Drama;
import app.drama.DramaViewModel;

/**
 * The constructor used fixes $capacity. $modifier and $title hold different types in each case and
 * are cast in invoke.
 */
public final class DramaActionTask implements j7.e_2 {

    public final int $capacity;
    public final Object $modifier;
    public final int $$dirty;
    public final j7.a_2 $onBack;
    public final Object $title;

    /**
     * For $capacity 2, $$dirty is passed to IndexedDramaCard as a plain argument and is not merged
     * into the changed value. The last int is ignored.
     */
    public DramaActionTask(Drama drama, int i, j7.a_2 function0, g0.l modifierCompanion, int ignored) {
        this.$capacity = 2;
        this.$modifier = drama;
        this.$$dirty = i;
        this.$onBack = function0;
        this.$title = modifierCompanion;
    }

    public DramaActionTask(Drama drama, j7.a_2 function0, String str, int i) {
        this.$capacity = 0;
        this.$modifier = drama;
        this.$onBack = function0;
        this.$title = str;
        this.$$dirty = i;
    }

    public DramaActionTask(j7.a_2 function0, g0.o_2 modifier, c0.a_2 t2, int i) {
        this.$capacity = 1;
        this.$onBack = function0;
        this.$modifier = modifier;
        this.$title = t2;
        this.$$dirty = i;
    }

    /**
     * For $capacity 3, $modifier holds the view model and $$dirty is passed on as a plain
     * argument.
     */
    public DramaActionTask(String str, int i, DramaViewModel dramaViewModel, j7.a_2 function0, int ignored) {
        this.$capacity = 3;
        this.$title = str;
        this.$$dirty = i;
        this.$modifier = dramaViewModel;
        this.$onBack = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        switch (this.$capacity) {
            case 0: {
                // Cases 0 and 1 set bit 1 on $$dirty before U.d_2.b0, so 4 becomes 5. Cases 2 and
                // 3 pass 1 alone.
                int changed = U.d_2.b0(this.$$dirty | 1);
                DramaComponentsKt.TitledDramaCard((Drama) this.$modifier, this.$onBack, (String) this.$title, composer, changed);
                return W6.r_2.a;
            }
            case 1: {
                int changed = U.d_2.b0(this.$$dirty | 1);
                DramaComponentsKt.ActionButton(this.$onBack, (g0.o_2) this.$modifier, (c0.a_2) this.$title, composer, changed);
                return W6.r_2.a;
            }
            case 2: {
                int changed = U.d_2.b0(1);
                DramaComponentsKt.IndexedDramaCard((Drama) this.$modifier, this.$$dirty, this.$onBack, (g0.l) this.$title, composer, changed);
                return W6.r_2.a;
            }
            default: {
                int changed = U.d_2.b0(1);
                // This case always passes g0.l.t, whatever the caller had.
                g0.l modifierCompanion = g0.l.t;
                DramaPlayerScreenKt.PlayerScreenContent(modifierCompanion, (String) this.$title, this.$$dirty, (DramaViewModel) this.$modifier, this.$onBack, composer, changed);
                return W6.r_2.a;
            }
        }
    }
}
