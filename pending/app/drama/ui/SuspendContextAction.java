/*
 * Coroutine body that, when started, passes a captured Context and name once to w1_2.x and
 * completes with Unit. It follows the SuspendLambda pattern: invoke builds a fresh instance
 * through create and runs invokeSuspend on it straight away. The body has no suspension point, so
 * it runs to completion in a single step.
 */
package app.drama.ui;

import android.content.Context;

import kotlin.ResultKt;
import com.google.android.gms.internal.measurement.w1_2;

import coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import function.Function2;
import async.CoroutineScope;
import intrinsics.CoroutineSingletons;
import lang.Unit;

public final class SuspendContextAction extends SuspendLambda implements Function2 {

    public final Context context;

    public final String name;

    public SuspendContextAction(Context context, String name, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.name = name;
    }

    /**
     * The coroutine scope argument is ignored. Only context and name carry over, with the new
     * continuation.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendContextAction(this.context, this.name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SuspendContextAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any work is done.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        String name = this.name;
        w1_2.x(context, name);
        return Unit.INSTANCE;
    }
}
