package app.drama.ui;

import com.tellato.freereels.data.DramaProvider;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes ProviderOptionCard with the captured arguments and the same defaults value.
 */
public final class ProviderOptionCardRecomposer implements Function2 {
    public final DramaProvider provider;
    public final boolean flag1;
    public final boolean flag2;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public ProviderOptionCardRecomposer(DramaProvider provider2, boolean flag1, boolean flag2, Function0 onClick, Modifier modifier2, int changed2, int defaults2) {
        this.provider = provider2;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.onClick = onClick;
        this.modifier = modifier2;
        this.changed = changed2;
        this.defaults = defaults2;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        DramaProvider provider = this.provider;
        boolean flag1 = this.flag1;
        boolean flag2 = this.flag2;
        Function0 onClick = this.onClick;
        Modifier modifier = this.modifier;
        // OR with 1 forces bit 0 of the changed flags on before conversion. For example, changed 6
        // becomes 7, while 7 stays 7.
        int changed = this.changed | 1;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed);

        DramaScreens.ProviderOptionCard(provider, flag1, flag2, onClick, modifier, composer, updateChangedFlags, this.defaults);

        return Unit.INSTANCE;
    }
}
