package app.coins.sync;

import java.util.ArrayList;

import functions.Function2;
import com.google.android.play.core.appupdate.b_2;
import kotlinx.coroutines.CoroutineScope;
import lang.Unit;
import continuations.Continuation2;
import intrinsics.CoroutineSingletons;
import coroutines.SuspendLambda;

/**
 * Coroutine body that passes its list to the owner's applyItems in a single step.
 */
public final class ApplyItemsJob extends SuspendLambda implements Function2 {
    public final PortfolioCallbackBase owner;
    public final ArrayList items;

    public ApplyItemsJob(PortfolioCallbackBase owner, ArrayList items, Continuation2 completion) {
        super(2, completion);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // The list reference is shared, not copied, between this job and the new one.
        return new ApplyItemsJob(owner, items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs a newly created job at once; the result is always Unit.
        ApplyItemsJob applyItemsJob = (ApplyItemsJob) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        applyItemsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Stops with the stored failure before applyItems is reached.
        b_2.S(result);
        owner.applyItems(items);
        return Unit.INSTANCE;
    }
}
