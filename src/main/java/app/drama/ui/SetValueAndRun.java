/*
 * Zero-argument action that sets a search text state to a fixed string and then submits that
 * string as a search. It captures the keyboard controller and focus manager so submitSearch can
 * act on them together with the view model.
 */
package app.drama.ui;

import app.drama.DramaViewModel;
import androidx.compose.ui.focus.FocusManager;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import kotlin.Unit;

public final class SetValueAndRun implements Function0 {

    public final MutableState state;

    public final String value;

    public final SoftwareKeyboardController keyboard;

    public final FocusManager focusManager;

    public final DramaViewModel viewModel;

    /**
     * The string comes before the state in the parameter list. Swapping the first two arguments
     * would not compile, because their types differ.
     */
    public SetValueAndRun(String str, MutableState mutableState, DramaViewModel dramaViewModel, SoftwareKeyboardController keyboard, FocusManager focusManager) {
        this.value = str;
        this.state = mutableState;
        this.viewModel = dramaViewModel;
        this.keyboard = keyboard;
        this.focusManager = focusManager;
    }

    @Override
    public final Object invoke() {
        // The state is written before submitSearch runs, so the state already holds the same string
        // when the query goes out.
        this.state.setValue(this.value);
        // null is passed for the second parameter. The state and the string are both handed over,
        // so submitSearch receives the query directly and through the state.
        SearchScreenKt.submitSearch(this.viewModel, null, this.keyboard, this.focusManager, this.state, this.value);
        return Unit.INSTANCE;
    }
}
