/*
 * Click callback that hands its captured NartoSection to the DramaViewModel's selectNartoSection
 * and returns Unit.
 */
package app.drama.ui;

import com.tellato.freereels.data.NartoSection;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.drama.DramaViewModel;

public final class SectionClickAction implements Function0<Unit> {
    public final int kind;
    public final DramaViewModel viewModel;
    public final NartoSection section;

    public SectionClickAction(DramaViewModel viewModel, NartoSection section, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.section = section;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.kind;
        DramaViewModel dramaViewModel = this.viewModel;
        NartoSection section = this.section;
        Unit unit = Unit.INSTANCE;
        // Both kind branches make the identical call, so kind has no effect on what a click does.
        switch (i) {
            case 0:
                dramaViewModel.selectNartoSection(section);
                return unit;
            default:
                dramaViewModel.selectNartoSection(section);
                return unit;
        }
    }
}
