/*
 * Suspend lambda that takes an int and reports whether it equals 3, finishing without ever
 * suspending. invoke boxes the number and builds a fresh instance through create, which copies the
 * value into counter. It then runs invokeSuspend on that instance at once, and invokeSuspend
 * rethrows a failed result or else returns a Boolean.
 */
package app.drama.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProviderCheckSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public int counter;

    public ProviderCheckSuspend(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        ProviderCheckSuspend providerCheckSuspend = new ProviderCheckSuspend(2, completion);
        providerCheckSuspend.counter = ((Number) obj).intValue();
        return providerCheckSuspend;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Number) obj).intValue();
        Continuation completion = (Continuation) obj2;
        return ((ProviderCheckSuspend) create(Integer.valueOf(intValue), completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // For example, 3 gives true and 4 gives false.
        return this.counter == 3;
    }
}
