/*
 * Zero-argument action that hands one captured drama to a one-argument callback. Each of the eight
 * switch branches makes the identical call, so kind has no effect on behaviour. Any value,
 * including one outside 0 to 6, invokes the callback once and returns Unit, dropping the
 * callback's own result.
 */
package app.drama.ui;

import com.tellato.freereels.data.Drama;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class DramaCallbackAction implements Function0 {
    public final Function1 callback;
    public final Drama drama;
    public final int kind;

    /**
     * The int parameter becomes kind first, but only the callback and drama affect what invoke
     * does.
     */
    public DramaCallbackAction(Function1 function1, Drama drama, int i) {
        this.kind = i;
        this.callback = function1;
        this.drama = drama;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.drama);
                return Unit.INSTANCE;
        }
    }
}
