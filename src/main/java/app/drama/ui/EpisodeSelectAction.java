/*
 * Action that, when run, passes the captured OfflineEpisode to the captured Function1 and returns
 * Unit. The case 0 and default branches make the same call, so the mode value has no effect on
 * behaviour.
 */
package app.drama.ui;

import com.tellato.freereels.data.OfflineEpisode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EpisodeSelectAction implements Function0 {

    public final int mode;
    public final Function1 callback;
    public final OfflineEpisode episode;

    public EpisodeSelectAction(Function1 function1, OfflineEpisode episode, int mode) {
        this.mode = mode;
        this.callback = function1;
        this.episode = episode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.episode);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.episode);
                return Unit.INSTANCE;
        }
    }
}
