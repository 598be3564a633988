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
 * Coroutine body that passes its list to the owner's reloadItems without suspending.
 */
public final class ReloadItemsJob extends SuspendLambda implements Function2 {
    public final PortfolioCallbackBase owner;
    public final ArrayList items;

    public ReloadItemsJob(PortfolioCallbackBase owner, ArrayList items, Continuation2 completion) {
        super(2, completion);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // The new job shares the same owner and list reference; the value argument is ignored.
        return new ReloadItemsJob(owner, items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a new job for this call and runs it straight away, returning Unit.
        ReloadItemsJob reloadItemsJob = (ReloadItemsJob) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        reloadItemsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before the owner is touched.
        b_2.S(result);
        owner.reloadItems(items);
        return Unit.INSTANCE;
    }
}
