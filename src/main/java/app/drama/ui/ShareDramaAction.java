package app.drama.ui;

import android.content.Context;

import com.tellato.freereels.data.Drama;
import com.tellato.freereels.data.ShareLinks;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Launches the share flow for the current drama through the given channel.
 */
public final class ShareDramaAction implements Function0<Unit> {

    public final Context context;

    public final State dramaState;

    public final boolean showEpisode;

    public final PagerState playerState;

    public final String channel;

    public ShareDramaAction(Context context, String str, boolean z, PagerState episodeProgress, State mutableState) {
        this.context = context;
        this.channel = str;
        this.showEpisode = z;
        this.playerState = episodeProgress;
        this.dramaState = mutableState;
    }

    @Override
    public final Unit invoke() {
        String str;
        ShareLinks shareLinks = ShareLinks.INSTANCE;
        Context unwrapActivity = this.context;
        String mChannel = this.channel;
        Drama mValue = (Drama) this.dramaState.getValue();
        // If no drama is loaded yet, the share goes out with a null name.
        if (mValue != null) {
            str = mValue.getBookName();
        } else {
            str = null;
        }
        Integer mEpisodeNo = null;
        // An episode number is sent only when showEpisode is false. It is 1-based, so currentIndex
        // 0 shares as episode 1.
        if (!this.showEpisode) {
            mEpisodeNo = Integer.valueOf(this.playerState.getCurrentPage() + 1);
        }
        shareLinks.launchShare(unwrapActivity, mChannel, str, mEpisodeNo);
        return Unit.INSTANCE;
    }
}
