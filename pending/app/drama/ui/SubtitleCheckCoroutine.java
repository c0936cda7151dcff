package app.drama.ui;

import com.tellato.freereels.data.Episode;

import java.util.List;

import collections.CollectionsKt;
import continuation.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import function.Function2;
import lang.Unit;
import pager.EpisodeProgress;
import runtime.MutableState;
import scope.CoroutineScope;
import text.StringsKt;

public final class SubtitleCheckCoroutine extends SuspendLambda implements Function2 {
    public final EpisodeProgress $pager;
    public final MutableState $episodes$delegate;
    public final MutableState $episodesLoaded$delegate;

    public SubtitleCheckCoroutine(EpisodeProgress episodeProgress, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$pager = episodeProgress;
        this.$episodes$delegate = mutableState;
        this.$episodesLoaded$delegate = mutableState2;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SubtitleCheckCoroutine(this.$pager, this.$episodes$delegate, this.$episodesLoaded$delegate, continuation);
    }

    @Override // function.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SubtitleCheckCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        String subtitleSrt;
        com.google.android.gms.internal.measurement.C1_2.H(obj);
        // getOrNull yields null when the pager index is outside the list, for example index 5 on a
        // 3-element list, and then nothing changes.
        Episode episode = (Episode) CollectionsKt.getOrNull((List) this.$episodes$delegate.getValue(), this.$pager.getIndex());
        // Only a non-blank subtitle sets the flag to true; this coroutine never sets it back to
        // false.
        if (episode != null && (subtitleSrt = episode.getSubtitleSrt()) != null && !StringsKt.isBlank(subtitleSrt)) {
            this.$episodesLoaded$delegate.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
