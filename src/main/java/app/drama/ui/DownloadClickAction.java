/*
 * Runs when the download control is tapped and decides from the entry's status alone whether to
 * remove the stored episode or start EpisodeDownloadAction. All fields are captured at
 * construction and read on each tap. DownloadButtonContent builds a new instance only when one of
 * them changes.
 */
package app.drama.ui;

import android.app.Activity;
import android.content.Context;

import com.tellato.freereels.data.Drama;
import com.tellato.freereels.data.Episode;
import com.tellato.freereels.data.VideoPath;

import app.melvenix.AdsManager;
import app.playback.DownloadEntry;
import app.playback.OfflineDownloadManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * Click handler for an episode's download control. An entry in state ordinal 1, 2 or 3 is removed;
 * any other state starts the download action, possibly after an interstitial.
 */
public final class DownloadClickAction implements Function0 {
    public final Episode episode;
    public final int index;
    public final DownloadEntry downloadEntry;
    public final Context context;
    public final Function0 onAdShown;
    public final Function0 prepare;
    public final Drama drama;
    public final List episodes;
    public final String sourceTag;
    public final VideoPath videoPath;

    public DownloadClickAction(int index, Context context, Drama drama, Episode episode, VideoPath videoPath, Function0 onAdShown, Function0 prepare, String sourceTag, List episodes, DownloadEntry downloadEntry) {
        this.episode = episode;
        this.index = index;
        this.downloadEntry = downloadEntry;
        this.context = context;
        this.onAdShown = onAdShown;
        this.prepare = prepare;
        this.drama = drama;
        this.episodes = episodes;
        this.sourceTag = sourceTag;
        this.videoPath = videoPath;
    }

    @Override
    public final Object invoke() {
        DownloadEntry downloadEntry = this.downloadEntry;
        // downloadEntry and its status must be non-null, or this line throws.
        int ordinal = downloadEntry.status.ordinal();
        Context context = this.context;
        // These ordinals follow the declaration order of the state enum. Reordering its constants
        // changes which states remove the episode.
        if (ordinal == 1 || ordinal == 2 || ordinal == 3) {
            // Removal goes by the entry's contentId, not by episode or index.
            OfflineDownloadManager.INSTANCE.removeEpisode(context, downloadEntry.contentId);
        } else {
            Activity activity = null;
            // Only an Activity context can show the interstitial. Any other context runs the
            // download action directly.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }

            // Built before the ad check so the same instance runs whichever branch is taken.
            EpisodeDownloadAction action = new EpisodeDownloadAction(prepare, episode, index, drama, episodes, context, sourceTag, videoPath);
            // Shows an interstitial first when ads are enabled and an activity is available.
            if (activity != null && AdsManager.getAdsConfig().getInterstitial().getEnabled()) {
                // The action goes to showInterstitial both on its own and wrapped in a ChainedTask
                // with 1. When it runs is up to AdsManager.
                ChainedTask chained = new ChainedTask(1, action);
                AdsManager.showInterstitial(activity, onAdShown, action, chained);
            } else{
                // With no activity, or with ads disabled, the download action runs at once, during
                // the tap.
                action.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
