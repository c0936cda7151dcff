package app.drama.ui;

/**
 * classId 0 launches the previous-page job. Any other value launches the next-page job. Each
 * invoke starts a new job on the captured scope with the captured list state.
 */
public final class ScopeLaunchAction implements j7.a_2 {
    public final int $r8$classId;
    public final t7.B_2 scope;
    public final E.d_2 state;

    public ScopeLaunchAction(t7.B_2 scope, E.d_2 state, int classId) {
        this.$r8$classId = classId;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        W6.r_2 unit = W6.r_2.a;
        switch ($r8$classId) {
            case 0: {
                PreviousPageJob previousJob = new PreviousPageJob(this.state, null);
                t7.D_2.z(this.scope, null, previousJob, 3);
                return unit;
            }
            default: {
                NextPageJob nextJob = new NextPageJob(this.state, null);
                t7.D_2.z(this.scope, null, nextJob, 3);
                return unit;
            }
        }
    }
}
