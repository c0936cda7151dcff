/*
 * Coroutine body that runs UpdateChecker.check with the stored context and afterwards sets the
 * checking state to false. label drives the suspend state machine: 0 starts the check, and 1 is
 * the resume point after it has suspended.
 */
package app.drama.ui;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import app.update.UpdateChecker;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The settings footer's update check (MultiActionTask mode 1): runs the check, then clears the
 * checking flag that MultiActionTask set.
 */
public final class UpdateCheckJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create copies these fields, so every started coroutine uses the same checker, context and
     * state holder.
     */
    public final UpdateChecker checker;
    public final Context context;
    public final MutableState checking;
    private int label;

    public UpdateCheckJob(UpdateChecker checker, Context context, MutableState checking, Continuation continuation) {
        super(2, continuation);
        this.checker = checker;
        this.context = context;
        this.checking = checking;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for each invocation and starts it with Unit as its first result.
        return ((UpdateCheckJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCheckJob(this.checker, this.context, this.checking, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // label must be 1 before check runs, so a resume after suspension lands in case 1
                // instead of calling check again.
                this.label = 1;
                if (this.checker.check(this.context, this) == coroutineSingletons) {
                    return coroutineSingletons;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Reached both when check returns without suspending and when it resumes with a value.
        this.checking.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
