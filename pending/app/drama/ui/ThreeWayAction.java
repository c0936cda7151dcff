package app.drama.ui;

import java.util.List;
import java.util.Map;

import app.continueflow.ContinueFlowKt;
import app.drama.DramaViewModel;
import app.offline.ResourceCloser;

/**
 * The constructor used fixes $capacity, which decides both the composable and how the shared
 * fields are cast. For example, $onSuccess holds a String, a callback or a Map depending on the
 * case.
 */
public final class ThreeWayAction implements j7.e_2 {

    public final int $capacity;
    public final Object $title;
    public final Object $onSuccess;
    public final Object $onDramaClick$inlined;
    public final j7.c_2 $onError;
    public final j7.c_2 $onRemove$inlined;

    /**
     * For $capacity 2, $title holds the group, $onSuccess the Map and $onDramaClick$inlined the
     * j7.a_2 callback. The last int is ignored.
     */
    public ThreeWayAction(OfflineDramaGroup offlineDramaGroup, Map map, j7.a_2 function0, j7.c_2 function1, j7.c_2 function12, int ignored) {
        this.$capacity = 2;
        this.$title = offlineDramaGroup;
        this.$onSuccess = map;
        this.$onDramaClick$inlined = function0;
        this.$onError = function1;
        this.$onRemove$inlined = function12;
    }

    /**
     * For $capacity 1, function13 and function14 are stored out of order. They come back as the
     * fourth and fifth arguments of ContinueFlow, after function1 and function12.
     */
    public ThreeWayAction(DramaViewModel dramaViewModel, j7.c_2 function1, j7.c_2 function12, j7.c_2 function13, j7.c_2 function14, int ignored) {
        this.$capacity = 1;
        this.$title = dramaViewModel;
        this.$onError = function1;
        this.$onRemove$inlined = function12;
        this.$onSuccess = function13;
        this.$onDramaClick$inlined = function14;
    }

    /**
     * For $capacity 0, $onDramaClick$inlined holds the item list and $onSuccess the trailing
     * String. The last int is ignored.
     */
    public ThreeWayAction(String title, List items, j7.c_2 function1, j7.c_2 function12, String str, int ignored) {
        this.$capacity = 0;
        this.$title = title;
        this.$onDramaClick$inlined = items;
        this.$onError = function1;
        this.$onRemove$inlined = function12;
        this.$onSuccess = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        switch (this.$capacity) {
            case 0: {
                int changed = U.d_2.b0(1);
                DramaComponentsKt.ContinueWatchingRow(
                        (String) this.$title,
                        (List) this.$onDramaClick$inlined,
                        this.$onError,
                        this.$onRemove$inlined,
                        (String) this.$onSuccess,
                        composer,
                        changed
                );
                return W6.r_2.a;
            }
            case 1: {
                int changed = U.d_2.b0(1);
                ContinueFlowKt.ContinueFlow(
                        (DramaViewModel) this.$title,
                        this.$onError,
                        this.$onRemove$inlined,
                        (j7.c_2) this.$onSuccess,
                        (j7.c_2) this.$onDramaClick$inlined,
                        composer,
                        changed
                );
                return W6.r_2.a;
            }
            default: {
                // Only this branch passes 385 to U.d_2.b0. The other two pass 1.
                int changed = U.d_2.b0(385);
                ResourceCloser.showOfflineGroup(
                        (OfflineDramaGroup) this.$title,
                        (Map) this.$onSuccess,
                        (j7.a_2) this.$onDramaClick$inlined,
                        this.$onError,
                        this.$onRemove$inlined,
                        composer,
                        changed
                );
                return W6.r_2.a;
            }
        }
    }
}
