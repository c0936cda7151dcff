package app.drama.ui;

import components.NavButtonsKt;

/**
 * One class serves two callbacks. classId 0 draws ActionButton with target as a modifier. Any
 * other value draws NavButton with target as a NavEntry.
 */
public final class ModeActionLambda implements j7.e_2 {
    public final int $r8$classId;
    public final Object target;
    public final boolean enabled;
    public final j7.a_2 onClick;

    /**
     * The changed argument is ignored. The NavButton branch always uses 55.
     */
    public ModeActionLambda(NavEntry navEntry, boolean enabled, j7.a_2 action, int changed) {
        this.$r8$classId = 1;
        this.target = navEntry;
        this.enabled = enabled;
        this.onClick = action;
    }

    /**
     * Stores the modifier in target, which case 0 casts back.
     */
    public ModeActionLambda(int changed, g0.o_2 modifier, j7.a_2 action, boolean enabled) {
        this.$r8$classId = 0;
        this.enabled = enabled;
        this.onClick = action;
        this.target = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int classId = $r8$classId;
        U.q_2 composer = (U.q_2) obj;
        ((Number) obj2).intValue();
        switch (classId) {
            case 0: {
                int changed = U.d_2.b0(1);
                j7.a_2 action = onClick;
                NavButtonsKt.ActionButton(changed, composer, (g0.o_2) target, action, enabled);
                return W6.r_2.a;
            }
            // Casts target to NavEntry, so only the NavEntry constructor may produce this mode.
            default: {
                int changed = U.d_2.b0(55);
                boolean isEnabled = enabled;
                j7.a_2 action = onClick;
                NavButtonsKt.NavButton((NavEntry) target, isEnabled, action, composer, changed);
                return W6.r_2.a;
            }
        }
    }
}
