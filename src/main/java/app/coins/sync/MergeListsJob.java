/*
 * Wraps one call to the owner's mergeLists in a coroutine body, carrying three lists. invoke
 * builds a new job through create with the same owner and lists bound to the given continuation,
 * then runs invokeSuspend on that copy. The owner and lists are shared by each copy, so changes
 * the owner makes to them are visible to any other holder of the same lists.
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

public final class MergeListsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PortfolioCallbackBase owner;
    public final ArrayList firstList;
    public final ArrayList secondList;
    public final ArrayList thirdList;

    public MergeListsJob(PortfolioCallbackBase owner, ArrayList firstList, ArrayList secondList, ArrayList thirdList, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.owner = owner;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ArrayList secondList = this.secondList;
        ArrayList thirdList = this.thirdList;
        return new MergeListsJob(owner, firstList, secondList, thirdList, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A scope that is not a CoroutineScope fails here with a ClassCastException.
        MergeListsJob mergeListsJob = (MergeListsJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        mergeListsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure held by a failed result before mergeLists runs.
        ResultKt.throwOnFailure(result);
        // The second list is carried along but only the first and third are passed on.
        owner.mergeLists(firstList, thirdList);
        // Returns Unit directly, so the job completes in one call without suspending.
        return Unit.INSTANCE;
    }
}
