package app.drama.ui;

import java.util.List;

public final class EpisodePrefetchTask implements j7.a_2 {

    public final int $index;
    public final y7.e_2 $scope;
    public final U.Y_2 $episodesState$inlined;
    public final E.d_2 $viewModel;

    public EpisodePrefetchTask(int i, y7.e_2 scope, U.Y_2 mutableState, E.d_2 viewModel) {
        this.$index = i;
        this.$scope = scope;
        this.$episodesState$inlined = mutableState;
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // The episode list is read when invoked, not when constructed.
        int lastIndex = X6.o_2.I((List) this.$episodesState$inlined.getValue());
        int index = this.$index;
        // No work is started when $index is at or past the value X6.o_2.I returns for that list.
        if (index < lastIndex) {
            NextItemSuspend nextItemSuspend = new NextItemSuspend(this.$viewModel, index, null);
            t7.D_2.z(this.$scope, null, nextItemSuspend, 3);
        }
        return W6.r_2.a;
    }
}
