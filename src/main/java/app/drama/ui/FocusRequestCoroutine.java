/*
 * A coroutine body that asks the captured FocusRequester for focus once, through
 * ComposeShims.requestFocus, and then finishes. It never suspends, so it keeps no resume state,
 * and its result is always Unit.
 */
package app.drama.ui;

import androidx.compose.ui.focus.FocusRequester;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls requestFocus() on the captured focus requester once and completes.
 */
public final class FocusRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared by every instance that create makes; only the continuation differs.
     */
    public final FocusRequester $focusRequester;

    public FocusRequestCoroutine(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        $focusRequester = focusRequester;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to its own continuation.
        return new FocusRequestCoroutine($focusRequester, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance for the given scope and continuation and runs it at once with
        // Unit.
        return ((FocusRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the body was started with a failed result; otherwise focus is requested.
        ResultKt.throwOnFailure(obj);
        ComposeShims.requestFocus($focusRequester);
        return Unit.INSTANCE;
    }
}
