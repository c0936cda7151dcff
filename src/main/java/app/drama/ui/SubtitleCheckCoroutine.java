/*
 * Runs as a coroutine body that sets a shared flag when the episode on the pager's current page
 * has subtitles. invoke builds a new instance through create and runs invokeSuspend. The episode
 * list and the flag are MutableState objects shared with the caller.
 */
package app.drama.ui;

import com.tellato.freereels.data.Episode;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;

public final class SubtitleCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PagerState $pager;
    public final MutableState $episodes$delegate;
    public final MutableState $hasSubtitles$delegate;

    public SubtitleCheckCoroutine(PagerState pager, MutableState episodes, MutableState hasSubtitles, Continuation continuation) {
        super(2, continuation);
        this.$pager = pager;
        this.$episodes$delegate = episodes;
        this.$hasSubtitles$delegate = hasSubtitles;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubtitleCheckCoroutine(this.$pager, this.$episodes$delegate, this.$hasSubtitles$delegate, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SubtitleCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        String subtitleSrt;
        kotlin.ResultKt.throwOnFailure(obj);
        // getOrNull returns null for a page outside the list, so with 3 episodes and page 4
        // nothing is checked or changed.
        Episode episode = (Episode) CollectionsKt.getOrNull((List) this.$episodes$delegate.getValue(), this.$pager.getCurrentPage());
        if (episode != null && (subtitleSrt = episode.getSubtitleSrt()) != null && !StringsKt.isBlank(subtitleSrt)) {
            // The flag is only ever set to true here, never cleared, and subtitle text that is
            // empty or whitespace-only leaves it unchanged.
            this.$hasSubtitles$delegate.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
