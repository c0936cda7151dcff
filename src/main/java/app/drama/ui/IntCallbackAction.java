package app.drama.ui;

import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Passes the stored int to a Function1 in modes 0 and 1, which behave the same, and to MutableIntState.setIntValue
 * for any other mode.
 */
public final class IntCallbackAction implements Function0 {
    public final int value;
    public final Object target;
    public final int mode;

    public IntCallbackAction(Function1 function1, int value, int mode) {
        this.mode = mode;
        this.target = function1;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Object valueOf = Integer.valueOf(this.value);
                ((Function1) this.target).invoke(valueOf);
                return Unit.INSTANCE;
            case 1:
                Object valueOf2 = Integer.valueOf(this.value);
                ((Function1) this.target).invoke(valueOf2);
                return Unit.INSTANCE;
            default:
                ((MutableIntState) this.target).setIntValue(this.value);
                return Unit.INSTANCE;
        }
    }

    /**
     * Always picks mode 2. With the other constructor, a mode other than 0 or 1 casts the
     * Function1 target to MutableIntState.
     */
    public IntCallbackAction(int value, MutableIntState intState) {
        this.mode = 2;
        this.value = value;
        this.target = intState;
    }
}
