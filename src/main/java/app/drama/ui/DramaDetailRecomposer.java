package app.drama.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import static app.drama.ui.DramaDetailScreenKt.DramaDetailScreen;
import kotlin.Unit;

/**
 * Recomposition entry that forwards the captured name, view model and five callbacks to DramaDetailScreen.
 * The trailing constructor int is not kept.
 */
public final class DramaDetailRecomposer implements Function2 {

    public final String name;
    public final DramaViewModel viewModel;


    public final Function0 onDismiss;


    public final Function1 onSelect;

    public final Function0 onSkip;

    public final Function1 onEdit;

    public final Function1 onChange;

    public DramaDetailRecomposer(String str, DramaViewModel dramaViewModel, Function0 function0, Function1 function1, Function0 function02, Function1 function12, Function1 function13, int i) {
        this.name = str;
        this.viewModel = dramaViewModel;
        this.onDismiss = function0;
        this.onSelect = function1;
        this.onSkip = function02;
        this.onEdit = function12;
        this.onChange = function13;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The mask passed on is always 1, the low bit set, regardless of the incoming int.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        String str = name;
        DramaViewModel dramaViewModel = viewModel;
        Function0 function0 = onDismiss;
        Function1 function1 = onSelect;
        Function0 function02 = onSkip;
        Function1 function12 = onEdit;
        Function1 function13 = onChange;
        // The argument order must match DramaDetailScreen. The two Function0 and three Function1 values would
        // still compile if swapped, so a swap would go unnoticed.
        DramaDetailScreen(str, dramaViewModel, function0, function1, function02, function12, function13, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
