/*
 * Runs one of two actions on the view model, picked by $capacity: 0 starts the BrowseTabLoader
 * block and refreshes featured content, and any other value clears the browse selection. Both
 * paths return Unit from invoke, and only case 0 starts work in a coroutine.
 */
package app.drama.ui;

import androidx.lifecycle.ViewModelKt;
import app.drama.BrowseTabLoader;
import app.drama.DramaViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ResetTask implements Function0<Unit> {

    public final int $capacity;
    public final DramaViewModel $viewModel;

    public ResetTask(DramaViewModel dramaViewModel, int capacity) {
        this.$capacity = capacity;
        this.$viewModel = dramaViewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.$capacity) {
            // Case 0 launches BrowseTabLoader and then calls refreshFeatured(true). Any
            // other value passes null to selectBrowse.
            case 0: {
                DramaViewModel viewModel = this.$viewModel;
                // The block runs in viewModelScope, so it is cancelled when the view model is
                // cleared. launch returns without waiting for it, so refreshFeatured(true) does
                // not wait on the loader.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new BrowseTabLoader(viewModel));
                viewModel.refreshFeatured(true);
                return Unit.INSTANCE;
            }
            default:
                this.$viewModel.selectBrowse(null);
                return Unit.INSTANCE;
        }
    }
}
