/*
 * Runs as a coroutine body that checks whether a Rush Drama book's loaded episodes can be played,
 * and asks the DramaViewModel to load the book again if none can. invoke makes a new instance
 * through create and runs invokeSuspend. The episode list and video path live in MutableState
 * objects shared with the caller, so their values are read when the body runs, not when the
 * coroutine is built.
 */
package app.drama.ui;

import com.tellato.freereels.data.DramaProvider;
import com.tellato.freereels.data.Episode;
import com.tellato.freereels.data.EpisodeUrlResolver;
import com.tellato.freereels.data.VideoPath;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import app.drama.DramaViewModel;

public final class RushDramaResolveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $reserveMode;
    public final String $bookId;
    public final DramaViewModel $viewModel;
    public final MutableState $episodes$delegate;
    public final MutableState $videoPath;

    public RushDramaResolveCoroutine(boolean reserveMode, String bookId, DramaViewModel dramaViewModel, MutableState episodes, MutableState videoPath, Continuation continuation) {
        super(2, continuation);
        this.$reserveMode = reserveMode;
        this.$bookId = bookId;
        this.$viewModel = dramaViewModel;
        this.$episodes$delegate = episodes;
        this.$videoPath = videoPath;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new RushDramaResolveCoroutine(this.$reserveMode, this.$bookId, this.$viewModel, this.$episodes$delegate, this.$videoPath, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RushDramaResolveCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Reloads a Rush Drama book when none of its loaded episodes resolves to a playable URL.
    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        // Nothing happens when $reserveMode is true, when the book is not from Rush Drama, or when no
        // episodes are loaded, so an empty list never triggers a reload.
        if (this.$reserveMode) {
            return unit;
        }
        String bookId = this.$bookId;
        if (DramaProvider.Companion.fromBookId(bookId) != DramaProvider.RUSH_DRAMA) {
            return unit;
        }
        if (((List) this.$episodes$delegate.getValue()).isEmpty()) {
            return unit;
        }
        // The list is read a second time here, so the emptiness test below can only differ from
        // the one above if the state changed between the two reads.
        List list = (List) this.$episodes$delegate.getValue();
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Episode episode = (Episode) it.next();
                // The video path state is read again for each episode, and the first episode that
                // resolves to a non-null URL ends the coroutine without a reload.
                if (EpisodeUrlResolver.INSTANCE.resolve(episode, (VideoPath) this.$videoPath.getValue(), bookId) != null) {
                    return unit;
                }
            }
        }
        // Reached only after every episode resolved to null: with three episodes that all fail to
        // resolve, this runs once, passing null and false.
        this.$viewModel.loadDrama(bookId, null, false);
        return unit;
    }
}
