package app.drama.ui;

/**
 * Calls $onSubscribe only when $isPremium is true. $capacity 0 passes false and any other value
 * passes true. With $isPremium false nothing happens.
 */
public final class BooleanCallbackTask implements j7.a_2 {

    public final int $capacity;
    public final boolean $isPremium;
    public final j7.c_2 $onSubscribe;

    /**
     * The flag and callback come before $capacity in this argument list.
     */
    public BooleanCallbackTask(boolean z, j7.c_2 function1, int capacity) {
        this.$capacity = capacity;
        this.$isPremium = z;
        this.$onSubscribe = function1;
    }

    @Override
    public final Object invoke() {
        Boolean value;
        switch (this.$capacity) {
            case 0:
                if (this.$isPremium) {
                    value = Boolean.FALSE;
                    this.$onSubscribe.invoke(value);
                }
                return W6.r_2.a;
            default:
                if (this.$isPremium) {
                    value = Boolean.TRUE;
                    this.$onSubscribe.invoke(value);
                }
                return W6.r_2.a;
        }
    }
}
