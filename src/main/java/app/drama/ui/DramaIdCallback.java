/*
 * Click handler that sends the stored Drama, or for $kind 0 only its book id, to $onDramaClick.
 * Case 0 skips the call when either the book id or the callback is null. The other cases pass the
 * whole Drama and do not check the callback, so a null one throws.
 */
package app.drama.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.tellato.freereels.data.Drama;

public final class DramaIdCallback implements Function0<Unit> {

    public final int $kind;
    public final Drama $drama;
    public final Function1 $onDramaClick;

    /**
     * This constructor fixes $kind to 0, the only case that passes just the book id.
     */
    public DramaIdCallback(Drama drama, Function1 function1) {
        this.$kind = 0;
        this.$drama = drama;
        this.$onDramaClick = function1;
    }

    /**
     * Any $kind other than 0 sends the whole Drama, so $onDramaClick must accept a Drama here
     * rather than a String.
     */
    public DramaIdCallback(Function1 function1, Drama drama, int kind) {
        this.$kind = kind;
        this.$onDramaClick = function1;
        this.$drama = drama;
    }

    @Override
    public final Unit invoke() {
        switch (this.$kind) {
            case 0: {
                String bookId = this.$drama.getBookId();
                if (bookId != null) {
                    Function1 function1 = this.$onDramaClick;
                    if (function1 != null) {
                        function1.invoke(bookId);
                    }
                }
                return Unit.INSTANCE;
            }
            case 1:
                this.$onDramaClick.invoke(this.$drama);
                return Unit.INSTANCE;
            default:
                this.$onDramaClick.invoke(this.$drama);
                return Unit.INSTANCE;
        }
    }
}
