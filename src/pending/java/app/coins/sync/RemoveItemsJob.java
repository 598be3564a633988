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
 * Coroutine body that calls the owner's applyItems, the same call ApplyItemsJob makes, with its
 * list.
 */
public final class RemoveItemsJob extends SuspendLambda implements Function2 {
    public final PortfolioCallbackBase owner;
    public final ArrayList items;

    public RemoveItemsJob(PortfolioCallbackBase owner, ArrayList items, Continuation2 completion) {
        super(2, completion);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        // The new job reuses the same owner and list reference.
        return new RemoveItemsJob(owner, items, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds and runs a fresh job at once; Unit is always returned.
        RemoveItemsJob removeItemsJob = (RemoveItemsJob) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        removeItemsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before applyItems runs.
        b_2.S(result);
        owner.applyItems(items);
        return Unit.INSTANCE;
    }
}
