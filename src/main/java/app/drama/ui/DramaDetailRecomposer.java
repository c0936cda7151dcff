/*
 * Each invoke draws DramaDetailScreen again with the captured values and the Composer it is given.
 * The captured values never change, so anything new on screen comes from the state the screen
 * reads from the view model. The second invoke argument is only converted and then discarded.
 */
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

    /**
     * Passed as DramaDetailScreen's bookId.
     */
    public final String name;
    /**
     * Passed as the screen's repository.
     */
    public final DramaViewModel viewModel;


    /**
     * Becomes the screen's onPlay, which it uses while no episode list is loaded.
     */
    public final Function0 onPlayDrama;


    /**
     * Receives an episode index.
     */
    public final Function1 onPlayEpisode;

    public final Function0 onBack;

    /**
     * Receives another drama's id.
     */
    public final Function1 onOpenDrama;

    /**
     * Receives a genre string.
     */
    public final Function1 onOpenGenre;

    public DramaDetailRecomposer(String str, DramaViewModel dramaViewModel, Function0 function0, Function1 function1, Function0 function02, Function1 function12, Function1 function13, int i) {
        this.name = str;
        this.viewModel = dramaViewModel;
        this.onPlayDrama = function0;
        this.onPlayEpisode = function1;
        this.onBack = function02;
        this.onOpenDrama = function12;
        this.onOpenGenre = function13;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The mask passed on is always 1, the low bit set, regardless of the incoming int.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Copying the fields into locals changes nothing; the values passed on are the fields
        // themselves.
        String str = name;
        DramaViewModel dramaViewModel = viewModel;
        Function0 onPlayDrama = this.onPlayDrama;
        Function1 onPlayEpisode = this.onPlayEpisode;
        Function0 onBack = this.onBack;
        Function1 onOpenDrama = this.onOpenDrama;
        Function1 onOpenGenre = this.onOpenGenre;
        // The argument order must match DramaDetailScreen. The two Function0 and three Function1 values would
        // still compile if swapped, so a swap would go unnoticed.
        DramaDetailScreen(str, dramaViewModel, onPlayDrama, onPlayEpisode, onBack, onOpenDrama, onOpenGenre, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
