package app.drama.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Draws ShareButton with the stored arguments each time it is invoked.
 */
public final class ShareButtonRecomposer implements Function2 {

    public final Function0 $title;
    public final Modifier $modifier;
    public final boolean $onBack$inlined;
    public final int $onReportClick;
    public final int $$changed;

    public ShareButtonRecomposer(Function0 function0, Modifier modifier, boolean z, int i, int i2) {
        this.$title = function0;
        this.$modifier = modifier;
        this.$onBack$inlined = z;
        this.$onReportClick = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // $onReportClick holds the flags and gets bit 1 set, so 2 becomes 3. $$changed goes
        // through untouched as the last argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$onReportClick | 1);
        DramaComposablesKt.ShareButton(this.$title, this.$modifier, this.$onBack$inlined, composer, changed, this.$$changed);
        return Unit.INSTANCE;
    }
}
