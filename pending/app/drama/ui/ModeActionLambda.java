/*
 * Wraps one of two buttons as the two-argument composer callback that Compose invokes. A
 * constructor fixes which button is drawn and captures its target, enabled flag and click action.
 * Each invoke forwards those to the matching composable in NavButtonsKt and returns Unit.
 */
package app.drama.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import components.NavButtonsKt;

/**
 * One class serves two callbacks. buttonKind 0 draws ActionButton with target as a modifier. Any
 * other value draws NavButton with target as a NavEntry.
 */
public final class ModeActionLambda implements Function2 {
    public final int buttonKind;
    public final Object target;
    public final boolean enabled;
    public final Function0 onClick;

    /**
     * The NavEntry constructor takes the entry first and the Modifier constructor takes the int
     * first, so the argument types alone decide which kind is built.
     */
    public ModeActionLambda(NavEntry navEntry, boolean enabled, Function0 action, int changed) {
        this.buttonKind = 1;
        this.target = navEntry;
        this.enabled = enabled;
        this.onClick = action;
    }

    public ModeActionLambda(int changed, Modifier modifier, Function0 action, boolean enabled) {
        this.buttonKind = 0;
        this.enabled = enabled;
        this.onClick = action;
        this.target = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The kind is read once before the switch. Because the field is final, an instance always
        // draws the same button.
        int buttonKind = this.buttonKind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        switch (buttonKind) {
            case 0: {
                // The changed flags come from a fixed constant, not from the second argument.
                // ActionButton takes them first and NavButton takes them last, so the argument
                // order differs between the two calls.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                Function0 action = onClick;
                // The Modifier cast holds because only the Modifier constructor sets kind 0.
                // Target and kind are always assigned together.
                NavButtonsKt.ActionButton(changed, composer, (Modifier) target, action, enabled);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(55);
                boolean isEnabled = enabled;
                Function0 action = onClick;
                NavButtonsKt.NavButton((NavEntry) target, isEnabled, action, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
