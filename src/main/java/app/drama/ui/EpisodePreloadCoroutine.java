package app.drama.ui;

import com.tellato.freereels.data.CdReaderMapper;
import com.tellato.freereels.data.DramaProvider;
import com.tellato.freereels.data.Episode;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.foundation.pager.PagerState;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import app.drama.DramaViewModel;

public final class EpisodePreloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $provider;
    public final DramaViewModel $viewModel;
    public final String $bookId;
    public final PagerState $pager;

    public EpisodePreloadCoroutine(boolean z, DramaViewModel dramaViewModel, String str, PagerState episodeProgress, Continuation continuation) {
        super(2, continuation);
        this.$provider = z;
        this.$viewModel = dramaViewModel;
        this.$bookId = str;
        this.$pager = episodeProgress;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.$bookId;
        PagerState episodeProgress = this.$pager;
        return new EpisodePreloadCoroutine(this.$provider, this.$viewModel, str, episodeProgress, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((EpisodePreloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Prefetches the current episode and the next three when their playable data is still missing.
    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        // When $provider is true, nothing is prefetched.
        if (this.$provider) {
            return unit;
        }
        int index = this.$pager.getCurrentPage();
        DramaViewModel dramaViewModel = this.$viewModel;
        String str = this.$bookId;
        // A blank book id skips all work.
        if (!StringsKt.isBlank(str)) {
            // Episodes come from the view model's episodes and are read once, before the loop.
            List list = (List) dramaViewModel.getEpisodes().getValue();
            // The range is inclusive, so index 8 visits 8, 9, 10 and 11. On a 10-episode list, 10
            // and 11 fail the bounds check and are skipped; negative indices are skipped too.
            IntIterator it = new IntRange(index, index + 3).iterator();
            while (it.hasNext()) {
                int nextInt = it.nextInt();
                if (nextInt >= 0 && nextInt < list.size()) {
                    Episode episode = (Episode) list.get(nextInt);
                    DramaProvider.Companion companion = DramaProvider.Companion;
                    // Provider checks run in this order and the first match wins. A book that
                    // matches none, and is not a Narto id, gets no prefetch.
                    DramaProvider fromBookId = companion.fromBookId(str);
                    if (fromBookId == DramaProvider.RUSH_DRAMA) {
                        // The current episode is always fetched again; later ones are fetched only
                        // when they lack a playable URL.
                        if (nextInt != index && dramaViewModel.hasPlayableUrl(episode, str)) {
                            continue;
                        }
                        dramaViewModel.prefetchRushDramaEpisode(str, nextInt, false);
                        continue;
                    }
                    if (fromBookId == DramaProvider.KALOS_TV) {
                        if (nextInt != index) {
                            String videoPath = episode.getVideoPath();
                            if (videoPath != null && !StringsKt.isBlank(videoPath)) {
                                continue;
                            }
                        }
                        dramaViewModel.prefetchKalosTvEpisode(str, nextInt, false);
                        continue;
                    }
                    if (fromBookId == DramaProvider.FLARE_FLOW) {
                        if (nextInt != index) {
                            String videoPath = episode.getVideoPath();
                            if (videoPath != null && !StringsKt.isBlank(videoPath)) {
                                continue;
                            }
                        }
                        dramaViewModel.prefetchFlareFlowEpisode(str, nextInt, false);
                        continue;
                    }
                    if (companion.getCD_READER_PROVIDERS().contains(fromBookId)) {
                        // For the cdReader providers, a later episode is skipped only if its path
                        // is a signed play URL; a plain path is fetched again.
                        if (nextInt != index && CdReaderMapper.INSTANCE.isSignedPlayUrl(episode.getVideoPath())) {
                            continue;
                        }
                        dramaViewModel.prefetchCdReaderEpisode(str, nextInt, false);
                        continue;
                    }
                    if (companion.isNartoBookId(str)) {
                        // A later Narto episode is skipped only when both its video path and its
                        // subtitle are non-blank.
                        if (nextInt != index) {
                            String videoPath = episode.getVideoPath();
                            if (videoPath != null && !StringsKt.isBlank(videoPath)) {
                                String subtitleSrt = episode.getSubtitleSrt();
                                if (subtitleSrt != null && !StringsKt.isBlank(subtitleSrt)) {
                                    continue;
                                }
                            }
                        }
                        dramaViewModel.prefetchNartoEpisode(str, nextInt, false);
                    }
                }
            }
        }
        return unit;
    }
}
