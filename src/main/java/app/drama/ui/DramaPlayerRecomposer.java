/*
 * Lets the runtime call DramaPlayerScreen again with the arguments of the first call. The fields
 * hold the modifier, book id, start index, view model and back callback. invoke receives a
 * Composer and an int, reads the int without using it, and passes the composer on with its own
 * flags.
 */
package app.drama.ui;

import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;

/**
 * Recomposition entry that forwards the captured modifier, book id, episode index, view model and back
 * callback to DramaPlayerScreen. The trailing constructor int is not kept.
 */
public final class DramaPlayerRecomposer implements Function2 {
    /**
     * The fields are set once in the constructor and read on every invoke.
     */
    public final Modifier modifier;
    public final String bookId;
    public final int startEpisodeIndex;
    public final DramaViewModel viewModel;
    public final Function0 onBack;

    public DramaPlayerRecomposer(Modifier modifier, String str, int i, DramaViewModel dramaViewModel, Function0 function0, int i2) {
        this.modifier = modifier;
        this.bookId = str;
        this.startEpisodeIndex = i;
        this.viewModel = dramaViewModel;
        this.onBack = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The mask passed on is always 1, the low bit set, regardless of the incoming int.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        Modifier modifier = this.modifier;
        String bookId = this.bookId;
        int startEpisodeIndex = this.startEpisodeIndex;
        DramaViewModel viewModel = this.viewModel;
        Function0 onBack = this.onBack;
        // Passes the same captured values on each call; Unit is returned because Function2's
        // invoke must return an object.
        DramaPlayerScreenKt.DramaPlayerScreen(modifier, bookId, startEpisodeIndex, viewModel, onBack, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
