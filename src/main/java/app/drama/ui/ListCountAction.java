/*
 * Zero-argument function that reports an item count as a boxed Integer. forceCount takes priority
 * over useList, which takes priority over the list's size.
 */
package app.drama.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ListCountAction implements Function0 {

    public final boolean forceCount;

    public final boolean useList;

    public final MutableState listState;

    public ListCountAction(boolean forceCount, boolean useList, MutableState listState) {
        this.forceCount = forceCount;
        this.useList = useList;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        // For example, forceCount true returns 1 even if the list holds 10 items. Both flags false
        // returns 0, and only useList true reads the list.
        if (this.forceCount) {
            return 1;
        }
        if (!this.useList) {
            return 0;
        }
        // The size is read when invoke runs, so it reflects the state's current list. The state
        // must hold a non-null List on this path.
        return Integer.valueOf(((List) this.listState.getValue()).size());
    }
}
