package app.drama.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Calls $onChoose only when $available is true. $kind 0 passes false and any other value
 * passes true. With $available false nothing happens.
 */
public final class BooleanCallbackTask implements Function0<Unit> {

    public final int $kind;
    public final boolean $available;
    public final Function1 $onChoose;

    /**
     * The flag and callback come before $kind in this argument list.
     */
    public BooleanCallbackTask(boolean z, Function1 function1, int kind) {
        this.$kind = kind;
        this.$available = z;
        this.$onChoose = function1;
    }

    @Override
    public final Unit invoke() {
        Boolean value;
        switch (this.$kind) {
            case 0:
                if (this.$available) {
                    value = Boolean.FALSE;
                    this.$onChoose.invoke(value);
                }
                return Unit.INSTANCE;
            default:
                if (this.$available) {
                    value = Boolean.TRUE;
                    this.$onChoose.invoke(value);
                }
                return Unit.INSTANCE;
        }
    }
}
