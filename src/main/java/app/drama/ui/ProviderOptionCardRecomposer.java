/*
 * Function2 that reruns DramaScreens.ProviderOptionCard with the provider, selection and enabled
 * flags, click callback and modifier it captured. invoke takes the Composer as its first argument
 * and ignores the second. Before the call, the changed value passes through updateChangedFlags,
 * while defaults goes through unchanged.
 */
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
    /**
     * Every field is final and read again on each invoke, so repeated runs draw the card with
     * identical inputs.
     */
    public final DramaProvider provider;
    public final boolean selected;
    public final boolean isEnabled;
    /**
     * Forwarded as the same instance, so the card calls whatever callback was passed at
     * construction.
     */
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public ProviderOptionCardRecomposer(DramaProvider provider2, boolean selected, boolean isEnabled, Function0 onClick, Modifier modifier2, int changed2, int defaults2) {
        this.provider = provider2;
        this.selected = selected;
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.modifier = modifier2;
        this.changed = changed2;
        this.defaults = defaults2;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // A first argument that is not a Composer throws ClassCastException here.
        Composer composer = (Composer) o1;
        DramaProvider provider = this.provider;
        boolean selected = this.selected;
        boolean isEnabled = this.isEnabled;
        Function0 onClick = this.onClick;
        Modifier modifier = this.modifier;
        // OR with 1 forces bit 0 of the changed flags on before conversion. For example, changed 6
        // becomes 7, while 7 stays 7.
        int changed = this.changed | 1;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed);

        DramaScreens.ProviderOptionCard(provider, selected, isEnabled, onClick, modifier, composer, updateChangedFlags, this.defaults);

        return Unit.INSTANCE;
    }
}
