/*
 * Zero-argument action that hands one captured WatchProgress to a callback. Both switch branches
 * make the same call, so any kind value invokes the callback once and returns Unit, dropping the
 * callback's own result.
 */
package app.drama.ui;

import com.tellato.freereels.data.WatchProgress;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class WatchProgressCallback implements Function0 {

    public final Function1 callback;

    public final WatchProgress progress;
    public final int kind;

    public WatchProgressCallback(Function1 callback, WatchProgress progress, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.progress);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.progress);
                return Unit.INSTANCE;
        }
    }
}
