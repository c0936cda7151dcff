/*
 * Zero-argument action that collects a title and an optional episode number and passes them, with
 * a fixed book id and context, to ShareLinks.launchShare. The title and page are read at the
 * moment of invocation, so they track the current state rather than the values at construction.
 */
package app.drama.ui;

import android.content.Context;

import com.tellato.freereels.data.Drama;
import com.tellato.freereels.data.ShareLinks;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Launches the share flow for the current drama through its book id.
 */
public final class ShareDramaAction implements Function0<Unit> {

    public final Context context;

    public final State dramaState;

    public final boolean dramaOnly;

    public final PagerState pagerState;

    public final String bookId;

    /**
     * The book id comes from this constructor argument, not from the drama in the state, so the
     * shared id and title can come from different sources.
     */
    public ShareDramaAction(Context context, String bookId, boolean dramaOnly, PagerState pagerState, State dramaState) {
        this.context = context;
        this.bookId = bookId;
        this.dramaOnly = dramaOnly;
        this.pagerState = pagerState;
        this.dramaState = dramaState;
    }

    @Override
    public final Unit invoke() {
        String title;
        ShareLinks shareLinks = ShareLinks.INSTANCE;
        Context shareContext = this.context;
        String shareBookId = this.bookId;
        // When the state holds no drama, the title is passed as null instead of the call being
        // skipped.
        Drama currentDrama = (Drama) this.dramaState.getValue();
        if (currentDrama != null) {
            title = currentDrama.getBookName();
        } else {
            title = null;
        }
        Integer episodeNumber = null;
        // An episode number is sent only when dramaOnly is false. It is 1-based, so currentIndex
        // 0 shares as episode 1.
        if (!this.dramaOnly) {
            episodeNumber = Integer.valueOf(this.pagerState.getCurrentPage() + 1);
        }
        // A null episodeNumber is passed when dramaOnly is true, so the share carries only the
        // book id and title.
        shareLinks.launchShare(shareContext, shareBookId, title, episodeNumber);
        return Unit.INSTANCE;
    }
}
