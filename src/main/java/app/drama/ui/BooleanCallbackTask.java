package app.drama.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Calls $onSubscribe only when $isPremium is true. $kind 0 passes false and any other value
 * passes true. With $isPremium false nothing happens.
 */
public final class BooleanCallbackTask implements Function0<Unit> {

    public final int $kind;
    public final boolean $isPremium;
    public final Function1 $onSubscribe;

    /**
     * The flag and callback come before $kind in this argument list.
     */
    public BooleanCallbackTask(boolean z, Function1 function1, int kind) {
        this.$kind = kind;
        this.$isPremium = z;
        this.$onSubscribe = function1;
    }

    @Override
    public final Unit invoke() {
        Boolean value;
        switch (this.$kind) {
            case 0:
                if (this.$isPremium) {
                    value = Boolean.FALSE;
                    this.$onSubscribe.invoke(value);
                }
                return Unit.INSTANCE;
            default:
                if (this.$isPremium) {
                    value = Boolean.TRUE;
                    this.$onSubscribe.invoke(value);
                }
                return Unit.INSTANCE;
        }
    }
}
