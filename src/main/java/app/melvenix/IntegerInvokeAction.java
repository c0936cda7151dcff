/*
 * Defers a one-argument callback as a no-argument action: invoke boxes the stored int, passes it
 * to the callback and returns Unit, so every call delivers the same value.
 */
package app.melvenix;

public final class IntegerInvokeAction implements kotlin.jvm.functions.Function0 {
    public final int kind; // both kinds pass the value to the callback
    public final kotlin.jvm.functions.Function1 callback;
    public final int value;

    public IntegerInvokeAction(kotlin.jvm.functions.Function1 callback, int value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(Integer.valueOf(this.value));
        return kotlin.Unit.INSTANCE;
    }
}
