package app.drama.ui;

import java.util.List;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One class serves many state callbacks, and mode selects which. Modes 2 and 4 both set TRUE, and
 * 5 and 7 both mark the player ready. Changing one of a pair leaves the other as it is.
 */
public final class StateUpdater implements Function0 {
    public final int mode;
    public final MutableState state;

    public StateUpdater(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // Mode 0 returns the list size instead of Unit, and state must then hold a
                // non-null List.
                return ((List) state.getValue()).size();
            }
            case 1: {
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 2:{
                Boolean value = Boolean.TRUE;
                state.setValue(value);
                return Unit.INSTANCE;
            }
            case 3: {
                Boolean value = Boolean.FALSE;
                state.setValue(value);
                return Unit.INSTANCE;
            }
            case 4: {
                Boolean value = Boolean.TRUE;
                state.setValue(value);
                return Unit.INSTANCE;
            }
            case 5:
                PlayerHelper.setFlag(state, true);
                return Unit.INSTANCE;
            case 6:
                PlayerHelper.setFlag(state, false);
                return Unit.INSTANCE;
            case 7:
                PlayerHelper.setFlag(state, true);
                return Unit.INSTANCE;
            case 8:
                PlayerHelper.setFlag(state, false);
                return Unit.INSTANCE;
            case 9:
                PlayerHelper.setFlag(state, false);
                return Unit.INSTANCE;
            case 10:
                // Sets the sheet to the opposite of whether the episode list is open, so each call
                // flips it.
                PlayerHelper.setFlag(state, !PlayerHelper.isSet(state));
                return Unit.INSTANCE;
            case 11:
                PlayerHelper.setFlag(state, true);
                return Unit.INSTANCE;
            // Any mode above 11 shows the loading indicator.
            default:
                PlayerHelper.setFlag(state, true);
                return Unit.INSTANCE;
        }
    }
}
