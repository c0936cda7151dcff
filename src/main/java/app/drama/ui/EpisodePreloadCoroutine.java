/*
 * Runs as a coroutine body that asks the DramaViewModel to prefetch episodes around the pager's
 * current page for one book. invoke builds a fresh instance through create, copying the four
 * captured values, and runs invokeSuspend on it with Unit. The body walks the current page and the
 * three after it. For each index inside the episode list, it picks one prefetch method by the
 * book's provider and skips later pages whose episode already has the data that provider needs.
 */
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
    public final boolean $reserveMode;
    public final DramaViewModel $viewModel;
    public final String $bookId;
    public final PagerState $pager;

    public EpisodePreloadCoroutine(boolean reserveMode, DramaViewModel dramaViewModel, String bookId, PagerState pager, Continuation continuation) {
        super(2, continuation);
        this.$reserveMode = reserveMode;
        this.$viewModel = dramaViewModel;
        this.$bookId = bookId;
        this.$pager = pager;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        String bookId = this.$bookId;
        PagerState pager = this.$pager;
        return new EpisodePreloadCoroutine(this.$reserveMode, this.$viewModel, bookId, pager, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((EpisodePreloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Prefetches the current episode and the next three when their playable data is still missing.
    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value is a failure; invoke always passes Unit, so that path does
        // not throw.
        kotlin.ResultKt.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        // When $reserveMode is true, nothing is prefetched.
        if (this.$reserveMode) {
            return unit;
        }
        int index = this.$pager.getCurrentPage();
        DramaViewModel dramaViewModel = this.$viewModel;
        String bookId = this.$bookId;
        // A blank book id skips the whole scan, so no provider lookup runs for it.
        if (!StringsKt.isBlank(bookId)) {
            // Episodes come from the view model's episodes and are read once, before the loop.
            List list = (List) dramaViewModel.getEpisodes().getValue();
            // IntRange is inclusive, so four indices are tried: with page 5 and 7 episodes,
            // indices 5 and 6 are handled and 7 and 8 fail the bounds test below.
            IntIterator it = new IntRange(index, index + 3).iterator();
            while (it.hasNext()) {
                int episodeIndex = it.nextInt();
                if (episodeIndex >= 0 && episodeIndex < list.size()) {
                    Episode episode = (Episode) list.get(episodeIndex);
                    DramaProvider.Companion companion = DramaProvider.Companion;
                    // The provider is looked up again on every pass, but from the same book id, so
                    // each pass takes the same branch; branches are tried in this order and the
                    // first match wins.
                    DramaProvider bookProvider = companion.fromBookId(bookId);
                    if (bookProvider == DramaProvider.RUSH_DRAMA) {
                        // The current page is always prefetched; a later page is skipped only when
                        // the view model already reports a playable URL for it.
                        if (episodeIndex != index && dramaViewModel.hasPlayableUrl(episode, bookId)) {
                            continue;
                        }
                        dramaViewModel.prefetchRushDramaEpisode(bookId, episodeIndex, false);
                        continue;
                    }
                    if (bookProvider == DramaProvider.KALOS_TV) {
                        if (episodeIndex != index) {
                            String videoPath = episode.getVideoPath();
                            // A later page counts as ready when its video path is non-null and not
                            // just whitespace; the FLARE_FLOW branch below uses the same test.
                            if (videoPath != null && !StringsKt.isBlank(videoPath)) {
                                continue;
                            }
                        }
                        dramaViewModel.prefetchKalosTvEpisode(bookId, episodeIndex, false);
                        continue;
                    }
                    if (bookProvider == DramaProvider.FLARE_FLOW) {
                        if (episodeIndex != index) {
                            String videoPath = episode.getVideoPath();
                            if (videoPath != null && !StringsKt.isBlank(videoPath)) {
                                continue;
                            }
                        }
                        dramaViewModel.prefetchFlareFlowEpisode(bookId, episodeIndex, false);
                        continue;
                    }
                    if (companion.getCD_READER_PROVIDERS().contains(bookProvider)) {
                        // Here a later page counts as ready only if CdReaderMapper judges its
                        // video path to be a signed play URL; a path that is merely non-blank is
                        // not enough.
                        if (episodeIndex != index && CdReaderMapper.INSTANCE.isSignedPlayUrl(episode.getVideoPath())) {
                            continue;
                        }
                        dramaViewModel.prefetchCdReaderEpisode(bookId, episodeIndex, false);
                        continue;
                    }
                    // Narto books are matched by id rather than by provider, and a later page is
                    // skipped only if both its video path and its subtitle text are non-blank; a
                    // book that matches no branch gets no prefetch.
                    if (companion.isNartoBookId(bookId)) {
                        if (episodeIndex != index) {
                            String videoPath = episode.getVideoPath();
                            if (videoPath != null && !StringsKt.isBlank(videoPath)) {
                                String subtitleSrt = episode.getSubtitleSrt();
                                if (subtitleSrt != null && !StringsKt.isBlank(subtitleSrt)) {
                                    continue;
                                }
                            }
                        }
                        dramaViewModel.prefetchNartoEpisode(bookId, episodeIndex, false);
                    }
                }
            }
        }
        return unit;
    }
}
