package app.drama.ui;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Does nothing when run. It can fill any place that needs a DisposableEffectResult but has no work
 * to do.
 */
public final class NoOpAction implements DisposableEffectResult {
    @Override
    public final void dispose() {
    }
}
