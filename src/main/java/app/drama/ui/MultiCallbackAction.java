/*
 * Zero-argument action whose kind selects one of five small state or callback steps, using two
 * untyped captured objects. Kinds 0, 2 and the default pass value to a callback held in target.
 * Kind 1 clears a text state and re-runs an empty search. Kind 3 raises a flag and bumps a
 * counter.
 */
package app.drama.ui;

import com.tellato.freereels.data.VideoPath;

import app.drama.DramaViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;


public final class MultiCallbackAction implements Function0 {

    public final Object target;

    public final Object value;
    public final int kind;

    /**
     * The first argument is the kind, not a target. The two objects must have the types that
     * branch casts them to.
     */
    public MultiCallbackAction(int selected, Object first, Object second) {
        this.kind = selected;
        this.target = first;
        this.value = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.target).invoke((String) this.value);
                return Unit.INSTANCE;
            // The text state is cleared before the search, so the field already shows empty when
            // the empty query goes out with true.
            case 1:
                ((MutableState) this.value).setValue("");
                ((DramaViewModel) this.target).searchDramas("", true);
                return Unit.INSTANCE;
            case 2:
                ((Function1) this.target).invoke((VideoPath) this.value);
                return Unit.INSTANCE;
            case 3:
                PlayerHelper.setFlag((MutableState) this.target, true);
                MutableIntState mutableIntState = (MutableIntState) this.value;
                // Each call raises the counter by one, for example from 2 to 3, so a changing
                // value can be observed even when the flag is already set.
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return Unit.INSTANCE;
            default:
                // Unlike cases 0 and 2, which return Unit, this branch returns whatever the
                // callback returns.
                return ((Function1) this.target).invoke((String) this.value);
        }
    }
}
