/*
 * Holds the arguments of one ShareButton call so that the call can be repeated. invoke takes the
 * Composer as its first argument, ignores the second, and redraws ShareButton with the stored
 * callback, modifier, enabled flag and flags.
 */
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

    public final Function0 $onShare;
    public final Modifier $modifier;
    public final boolean $isEnabled;
    public final int $flags;
    public final int $$changed;

    public ShareButtonRecomposer(Function0 function0, Modifier modifier, boolean z, int i, int i2) {
        this.$onShare = function0;
        this.$modifier = modifier;
        this.$isEnabled = z;
        this.$flags = i;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only obj is used; obj2 has no effect on the call.
        Composer composer = (Composer) obj;
        // $flags holds the flags and gets bit 1 set, so 2 becomes 3. $$changed goes
        // through untouched as the last argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1);
        // onShare, modifier and isEnabled are the values captured at construction, so a redraw
        // through this object never sees newer ones.
        DramaComposablesKt.ShareButton(this.$onShare, this.$modifier, this.$isEnabled, composer, changed, this.$$changed);
        return Unit.INSTANCE;
    }
}
