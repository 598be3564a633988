/*
 * Wraps one call to the owner's reloadItems in a coroutine body. invoke builds a fresh job through
 * create, bound to the given continuation, and runs invokeSuspend on it, so every copy passes
 * along the same owner and list.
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

public final class ReloadItemsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PortfolioCallbackBase owner;
    public final ArrayList items;

    public ReloadItemsJob(PortfolioCallbackBase owner, ArrayList items, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReloadItemsJob(owner, items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A scope that is not a CoroutineScope fails here with a ClassCastException.
        ReloadItemsJob reloadItemsJob = (ReloadItemsJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        reloadItemsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure held by a failed result before reloadItems runs.
        ResultKt.throwOnFailure(result);
        owner.reloadItems(items);
        // Returns Unit at once, so the job never suspends.
        return Unit.INSTANCE;
    }
}
