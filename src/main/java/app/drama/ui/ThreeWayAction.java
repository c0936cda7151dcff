package app.drama.ui;

import java.util.List;
import java.util.Map;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.continueflow.ContinueFlowKt;
import app.drama.DramaViewModel;
import app.offline.OfflineGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The constructor used fixes $kind, which decides both the composable and how the shared
 * fields are cast. For example, $onSuccess holds a String, a callback or a Map depending on the
 * case.
 */
public final class ThreeWayAction implements Function2 {

    public final int $kind;
    public final Object $title;
    public final Object $onSuccess;
    public final Object $onDramaClick$inlined;
    public final Function1 $onError;
    public final Function1 $onRemove$inlined;

    /**
     * For $kind 2, $title holds the group, $onSuccess the Map and $onDramaClick$inlined the
     * Function0 callback. The last int is ignored.
     */
    public ThreeWayAction(OfflineDramaGroup offlineDramaGroup, Map map, Function0 function0, Function1 function1, Function1 function12, int ignored) {
        this.$kind = 2;
        this.$title = offlineDramaGroup;
        this.$onSuccess = map;
        this.$onDramaClick$inlined = function0;
        this.$onError = function1;
        this.$onRemove$inlined = function12;
    }

    /**
     * For $kind 1, function13 and function14 are stored out of order. They come back as the
     * fourth and fifth arguments of ContinueFlow, after function1 and function12.
     */
    public ThreeWayAction(DramaViewModel dramaViewModel, Function1 function1, Function1 function12, Function1 function13, Function1 function14, int ignored) {
        this.$kind = 1;
        this.$title = dramaViewModel;
        this.$onError = function1;
        this.$onRemove$inlined = function12;
        this.$onSuccess = function13;
        this.$onDramaClick$inlined = function14;
    }

    /**
     * For $kind 0, $onDramaClick$inlined holds the item list and $onSuccess the trailing
     * String. The last int is ignored.
     */
    public ThreeWayAction(String title, List items, Function1 function1, Function1 function12, String str, int ignored) {
        this.$kind = 0;
        this.$title = title;
        this.$onDramaClick$inlined = items;
        this.$onError = function1;
        this.$onRemove$inlined = function12;
        this.$onSuccess = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.$kind) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                DramaComposablesKt.ContinueWatchingRow(
                        (String) this.$title,
                        (List) this.$onDramaClick$inlined,
                        this.$onError,
                        this.$onRemove$inlined,
                        (String) this.$onSuccess,
                        composer,
                        changed
                );
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                ContinueFlowKt.ContinueFlow(
                        (DramaViewModel) this.$title,
                        this.$onError,
                        this.$onRemove$inlined,
                        (Function1) this.$onSuccess,
                        (Function1) this.$onDramaClick$inlined,
                        composer,
                        changed
                );
                return Unit.INSTANCE;
            }
            default: {
                // Only this branch passes 385 to updateChangedFlags. The other two pass 1.
                int changed = RecomposeScopeImplKt.updateChangedFlags(385);
                OfflineGroup.showOfflineGroup(
                        (OfflineDramaGroup) this.$title,
                        (Map) this.$onSuccess,
                        (Function0) this.$onDramaClick$inlined,
                        this.$onError,
                        this.$onRemove$inlined,
                        composer,
                        changed
                );
                return Unit.INSTANCE;
            }
        }
    }
}
