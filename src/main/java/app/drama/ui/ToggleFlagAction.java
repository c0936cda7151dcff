/*
 * Action that stores the negation of its captured flag in the state, but only when count is above
 * 10. For example, count 11 with flag true stores false, while count 10 does nothing. The captured
 * flag is negated, not the state's current value.
 */
package app.drama.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleFlagAction implements Function0 {

    public final int count;
    public final androidx.compose.runtime.MutableState state;
    public final boolean flag;

    public ToggleFlagAction(int count, boolean flag, androidx.compose.runtime.MutableState mutableState) {
        this.count = count;
        this.flag = flag;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        if (this.count > 10) {
            Boolean bool = !this.flag;
            this.state.setValue(bool);
        }
        return Unit.INSTANCE;
    }
}
