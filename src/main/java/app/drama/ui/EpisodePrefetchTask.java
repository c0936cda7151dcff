/*
 * Reads the current episode list from $episodesState$inlined when invoked and, if $index lies
 * before its last index, launches PrefetchNextPage for $pagerState and that index in $scope.
 * Because the list is read at invoke time rather than at construction, episodes added later widen
 * the allowed range. For example, with 5 episodes the last index is 4, so index 3 launches and
 * index 4 does not.
 */
package app.drama.ui;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import java.util.List;

public final class EpisodePrefetchTask implements Function0 {

    public final int $index;
    public final CoroutineScope $scope;
    public final MutableState $episodesState$inlined;
    public final PagerState $pagerState;

    public EpisodePrefetchTask(int index, CoroutineScope scope, MutableState episodesState, PagerState pagerState) {
        this.$index = index;
        this.$scope = scope;
        this.$episodesState$inlined = episodesState;
        this.$pagerState = pagerState;
    }

    @Override
    public final Object invoke() {
        int lastIndex = CollectionsKt.getLastIndex((List) this.$episodesState$inlined.getValue());
        int index = this.$index;
        // No work is started when $index is at or past the value getLastIndex returns for that list.
        if (index < lastIndex) {
            PrefetchNextPage nextItemSuspend = new PrefetchNextPage(this.$pagerState, index);
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> nextItemSuspend.run(continuation));
        }
        return Unit.INSTANCE;
    }
}
