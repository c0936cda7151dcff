/*
 * Coroutine body that hides three panels when a fourth one is visible. When started, it checks
 * panelVisible once through PlayerHelper.isSet. If that flag is set, it clears the dialog, menu
 * and sheet states, and otherwise it changes nothing. It never writes panelVisible itself, so the
 * controlling flag stays set after the reset.
 */
package app.drama.ui;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class SuspendResetPanels extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState panelVisible;

    public final MutableState dialogVisible;

    public final MutableState menuVisible;

    public final MutableState sheetVisible;

    /**
     * The four states are bound by position, and the first one is the flag that is only read,
     * never written.
     */
    public SuspendResetPanels(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Continuation continuation) {
        super(2, continuation);
        this.panelVisible = mutableState;
        this.dialogVisible = mutableState2;
        this.menuVisible = mutableState3;
        this.sheetVisible = mutableState4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped, and the same four state objects are shared with the new
        // instance, so writes affect the caller's states.
        return new SuspendResetPanels(this.panelVisible, this.dialogVisible, this.menuVisible, this.sheetVisible, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendResetPanels) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // For example, if panelVisible is set and all three others are true, all three end up
        // false. If panelVisible is not set, all three keep their values.
        if (PlayerHelper.isSet(this.panelVisible)) {
            PlayerHelper.setFlag(this.dialogVisible, false);
            PlayerHelper.setFlag(this.menuVisible, false);
            PlayerHelper.setFlag(this.sheetVisible, false);
        }
        return Unit.INSTANCE;
    }
}
