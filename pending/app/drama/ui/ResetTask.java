package app.drama.ui;

import app.drama.BrowseTabLoader;
import app.drama.DramaViewModel;

public final class ResetTask implements j7.a_2 {

    public final int $capacity;
    public final DramaViewModel $viewModel;

    public ResetTask(DramaViewModel dramaViewModel, int capacity) {
        this.$capacity = capacity;
        this.$viewModel = dramaViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$capacity) {
            // Case 0 hands BrowseTabLoader to t7.D_2.z and then calls refreshFeatured(true). Any
            // other value passes null to selectBrowse.
            case 0: {
                DramaViewModel viewModel = this.$viewModel;
                t7.D_2.z(androidx.lifecycle.N.j(viewModel), null, new BrowseTabLoader(viewModel, null), 3);
                viewModel.refreshFeatured(true);
                return W6.r_2.a;
            }
            default:
                this.$viewModel.selectBrowse(null);
                return W6.r_2.a;
        }
    }
}
