/*
 * Wraps $onPressed so that invoking this object runs it once and returns Unit; both branches of
 * the switch on $capacity do the same, so the value of $capacity changes nothing.
 */
package app.drama.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChainedTask implements Function0 {

    public final int $capacity;
    public final Function0 $onPressed;

    public ChainedTask(int capacity, Function0 function0) {
        this.$capacity = capacity;
        this.$onPressed = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.$capacity) {
            case 0:
                this.$onPressed.invoke();
                return Unit.INSTANCE;
            default:
                this.$onPressed.invoke();
                return Unit.INSTANCE;
        }
    }
}
