package app.melvenix;

public final class IntegerInvokeAction implements j7.a_2 {
    public final int kind; // both kinds pass the value to the callback
    public final j7.c_2 callback;
    public final int value;

    public IntegerInvokeAction(j7.c_2 callback, int value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(Integer.valueOf(this.value));
        return W6.r_2.a;
    }
}
