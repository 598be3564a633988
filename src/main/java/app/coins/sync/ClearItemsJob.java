/*
 * Wraps one call that hands its stored list to the owner's applyItems inside a coroutine body.
 * invoke builds a fresh job through create and runs invokeSuspend on it, so every copy shares the
 * same owner and list.
 */
package app.coins.sync;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ClearItemsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PortfolioCallbackBase owner;
    public final ArrayList items;

    public ClearItemsJob(PortfolioCallbackBase owner, ArrayList items, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearItemsJob(owner, items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A scope that is not a CoroutineScope fails here with a ClassCastException.
        ClearItemsJob clearItemsJob = (ClearItemsJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        clearItemsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure held by a failed result before the owner is called.
        ResultKt.throwOnFailure(result);
        owner.applyItems(items);
        // Returns Unit at once, so the job never suspends.
        return Unit.INSTANCE;
    }
}
