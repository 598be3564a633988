package app.coins.sync;

import java.util.HashMap;

import functions.Function2;
import com.google.android.play.core.appupdate.b_2;
import kotlinx.coroutines.CoroutineScope;
import lang.Unit;
import continuations.Continuation2;
import intrinsics.CoroutineSingletons;
import coroutines.SuspendLambda;

/**
 * Coroutine body that passes one map to the owner's applyMap and finishes without suspending.
 */
public final class ApplyMapJob extends SuspendLambda implements Function2 {
    public final PortfolioCallbackBase owner;
    public final HashMap map;

    public ApplyMapJob(PortfolioCallbackBase owner, HashMap map, Continuation2 completion) {
        super(2, completion);
        this.owner = owner;
        this.map = map;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // Shares the same owner and map reference with the new job; the value argument is unused.
        return new ApplyMapJob(owner, map, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke builds a separate job and runs it once, always returning Unit.
        ApplyMapJob applyMapJob = (ApplyMapJob) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        applyMapJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so applyMap is skipped on failure.
        b_2.S(result);
        owner.applyMap(map);
        return Unit.INSTANCE;
    }
}
