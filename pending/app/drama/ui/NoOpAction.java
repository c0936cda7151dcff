package app.drama.ui;

/**
 * Does nothing when run. It can fill any place that needs a U.F_2 but has no work to do.
 */
public final class NoOpAction implements U.F_2 {
    @Override
    public final void a() {
    }
}
