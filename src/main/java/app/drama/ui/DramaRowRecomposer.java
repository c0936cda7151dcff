/*
 * Calls DramaRow again with the title, items, click handler and route captured when the object was
 * built. invoke receives a Composer and an int, reads the int without using it and passes the
 * composer on. The result is Unit, since Function2's invoke returns an object.
 */
package app.drama.ui;

import java.util.ArrayList;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Both kind branches are identical. They call DramaRow with fixed flags 3079, and the
 * constructor's changed argument is ignored.
 */
public final class DramaRowRecomposer implements Function2 {
    /**
     * kind only chooses the switch branch in invoke.
     */
    public final int $kind;
    public final Function1 $onItemClick;
    public final ArrayList $items;
    public final String $title;
    public final String $route;

    /**
     * Only kind and the four DramaRow arguments are stored.
     */
    public DramaRowRecomposer(String title, ArrayList items, Function1 onItemClick, String route, int changed, int kind) {
        this.$kind = kind;
        this.$title = title;
        this.$items = items;
        this.$onItemClick = onItemClick;
        this.$route = route;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.$kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Any kind other than 0 takes the default branch.
        switch (kind) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(3079);
                DramaComposablesKt.DramaRow($title, $items, $onItemClick, $route, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(3079);
                DramaComposablesKt.DramaRow($title, $items, $onItemClick, $route, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
