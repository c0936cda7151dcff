package app.drama.ui;

import java.util.ArrayList;

/**
 * Both classId branches are identical. They call DramaRow with fixed flags 3079, and the
 * constructor's changed argument is ignored.
 */
public final class RouteDispatchLambda implements j7.e_2 {
    public final int $r8$classId;
    public final j7.c_2 $onItemClick;
    public final ArrayList $items;
    public final String $title;
    public final String $route;

    public RouteDispatchLambda(String title, ArrayList items, j7.c_2 onItemClick, String route, int changed, int classId) {
        this.$r8$classId = classId;
        this.$title = title;
        this.$items = items;
        this.$onItemClick = onItemClick;
        this.$route = route;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = $r8$classId;
        U.q_2 composer = (U.q_2) obj;
        ((Number) obj2).intValue();
        switch (classId) {
            case 0: {
                int changed = U.d_2.b0(3079);
                DramaComponentsKt.DramaRow($title, $items, $onItemClick, $route, composer, changed);
                return W6.r_2.a;
            }
            default: {
                int changed = U.d_2.b0(3079);
                DramaComponentsKt.DramaRow($title, $items, $onItemClick, $route, composer, changed);
                return W6.r_2.a;
            }
        }
    }
}
