package app.drama.ui;

/**
 * Re-runs TitledAction with the captured arguments when the composer calls back.
 */
public final class TitledActionLambda implements j7.e_2 {
    public final boolean $actionEnabled;
    public final j7.a_2 $action;
    public final String $title;
    public final int $$changed;

    public TitledActionLambda(String title, boolean actionEnabled, j7.a_2 action, int changed) {
        $title = title;
        $actionEnabled = actionEnabled;
        $action = action;
        $$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U.q_2 composer = (U.q_2) obj;
        ((Number) obj2).intValue();
        // The composer's integer argument is ignored. Flags come from the captured value with bit
        // 0 set.
        int flags = U.d_2.b0($$changed | 1);
        DramaComponentsKt.TitledAction($title, $actionEnabled, $action, composer, flags);
        return W6.r_2.a;
    }
}
