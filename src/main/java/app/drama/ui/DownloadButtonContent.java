/*
 * Draws the download IconButton for one episode inside a composition. invoke first keeps a
 * DownloadClickAction in the composer's slot table, comparing all ten captured values with the
 * previous composition. It then passes that action as onClick, with a DownloadStatusContent in
 * mode 2 as the button's content. The fields are only read by invoke and copied into the action.
 */
package app.drama.ui;

import android.content.Context;

import com.tellato.freereels.data.Drama;
import com.tellato.freereels.data.Episode;
import com.tellato.freereels.data.VideoPath;

import java.util.List;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.playback.DownloadEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable content for the episode download button. It keeps one click action per composition
 * and rebuilds it only when an input changes.
 */
public final class DownloadButtonContent implements Function2 {
    public final Context context;
    public final Function0 prepare;
    public final Drama drama;
    public final List episodeList;
    public final String sourceTag;
    public final VideoPath videoPath;
    public final Function0 onAdShown;
    public final Episode episode;
    public final int index;
    public final DownloadEntry downloadEntry;

    public DownloadButtonContent(int index, Context context2, Drama drama2, Episode episode2, VideoPath videoPath2, Function0 prepare2, Function0 onAdShown2, String sourceTag2, List episodes, DownloadEntry downloadEntry2) {
        this.context = context2;
        this.prepare = prepare2;
        this.drama = drama2;
        this.episodeList = episodes;
        this.sourceTag = sourceTag2;
        this.videoPath = videoPath2;
        this.onAdShown = onAdShown2;
        this.episode = episode2;
        this.index = index;
        this.downloadEntry = downloadEntry2;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        int changed = ((Number) o2).intValue();
        // The body runs whenever the low two bits of changed are not 2. For example, changed 0 or
        // 1 always runs it; otherwise it runs only when the composer is not skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // The group key must stay the same across compositions so the remembered action is
            // found in the same group.
            composer.startReplaceableGroup(1613564782);
            // changedInstance compares by reference while changed compares with equals. Each call
            // uses a slot, so the calls must run in the same order in every composition.
            boolean c1 = composer.changedInstance(context);
            boolean c2 = c1 | composer.changed(prepare);
            boolean c3 = c2 | composer.changedInstance(drama);
            boolean c4 = composer.changedInstance(episodeList);
            boolean c5 = c3 | c4;
            String source = sourceTag;
            boolean c6 = c5 | composer.changed(source);
            boolean c7 = c6 | composer.changed(videoPath);
            boolean c8 = c7 | composer.changed(onAdShown);
            boolean c9 = c8 | composer.changedInstance(episode);
            // Every argument of DownloadClickAction must be checked in this chain. An input left out
            // would keep a stale action after that input changes.
            boolean c10 = c9 | composer.changed(index);
            boolean c11 = c10 | composer.changed(downloadEntry);
            Object local = composer.rememberedValue();
            // Recreates the click action only when one of its inputs changed.
            if (c11 || local == Composer.Companion.getEmpty()) {
                // Arguments follow DownloadClickAction's order, which puts onAdShown before
                // prepare, unlike this class's constructor. Both are Function0, so swapping them
                // would still compile.
                DownloadClickAction clickAction = new DownloadClickAction(index, context, drama, episode, videoPath, onAdShown, prepare, source, episodeList, downloadEntry);
                composer.updateRememberedValue(clickAction);
                local = clickAction;
            }
            Function0 onClick = (Function0) local;
            composer.endReplaceableGroup();

            // The default mask 62 sets bits 1 to 5, so the five placeholders after onClick,
            // including the false, are replaced by IconButton's defaults. The remembered lambda
            // keeps one wrapper and takes the new DownloadStatusContent on each composition.
            IconButtonKt.IconButton(onClick, null, false, null, null, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-463139372, true, new DownloadStatusContent(downloadEntry, 2), composer, 54), composer, 1572864, 62);

        } else {
            // Skipping leaves the button from the last composition in place, along with its
            // remembered action.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
