/*
 * Wraps one call to the owner's applyMap in a coroutine body. invoke builds a new job through
 * create, bound to the given continuation, then runs invokeSuspend on it, so each copy passes
 * along the same owner and map.
 */
package app.coins.sync;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ApplyMapJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PortfolioCallbackBase owner;
    public final HashMap map;

    public ApplyMapJob(PortfolioCallbackBase owner, HashMap map, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.owner = owner;
        this.map = map;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ApplyMapJob(owner, map, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A scope that is not a CoroutineScope fails here with a ClassCastException.
        ApplyMapJob applyMapJob = (ApplyMapJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        applyMapJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure held by a failed result before applyMap runs.
        ResultKt.throwOnFailure(result);
        owner.applyMap(map);
        // Returns Unit directly, so the job completes without suspending.
        return Unit.INSTANCE;
    }
}
