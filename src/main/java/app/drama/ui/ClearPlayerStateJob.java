/*
 * Coroutine body that may clear a MutableState holding an OfflineDramaGroup. A launch goes through
 * create, which copies the captured owner and state into a new instance bound to the completion.
 * invokeSuspend then does all its work in one pass and never suspends.
 */
package app.drama.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearPlayerStateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineDramaGroup owner;
    public final MutableState state;

    public ClearPlayerStateJob(
        OfflineDramaGroup group, 
        MutableState mutableState,
        Continuation continuation
    ) {
        super(2, continuation);
        this.owner = group;
        this.state = mutableState;
    }

    @Override
    public Continuation create(
        Object obj, 
        Continuation completion
    ) {
        return new ClearPlayerStateJob(this.owner, this.state, completion);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a CoroutineScope and p2 a Continuation. The fresh copy runs at once, and Unit
        // is returned.
        ClearPlayerStateJob clearPlayerStateJob = (ClearPlayerStateJob) 
            create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;

        clearPlayerStateJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = 
            CoroutineSingletons.COROUTINE_SUSPENDED;
     
        ResultKt.throwOnFailure(obj);

        MutableState stateHolder = this.state;
        OfflineDramaGroup offlineDramaGroup = (OfflineDramaGroup) stateHolder.getValue();
        // Null is written only when the state holds a group and owner is null. A null state or a
        // non-null owner leaves everything unchanged.
        if (offlineDramaGroup != null) {
            OfflineDramaGroup owner = this.owner;
            if (owner == null) {
                stateHolder.setValue(null);
            }
        }

        return Unit.INSTANCE;
    }
}
