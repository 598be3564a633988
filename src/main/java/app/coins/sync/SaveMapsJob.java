/*
 * Wraps one call to a PricesResponseHandler's onPricesLoaded in a coroutine body, carrying two
 * maps. invoke builds a new job through create with the same handler and maps bound to the given
 * continuation, then runs invokeSuspend on it. The maps are passed on in the order they were
 * given, first then second, and are shared by every copy.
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

public final class SaveMapsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PricesResponseHandler owner;
    public final HashMap firstMap;
    public final HashMap secondMap;

    public SaveMapsJob(PricesResponseHandler owner, HashMap firstMap, HashMap secondMap, Continuation completion) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, completion);
        this.owner = owner;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        HashMap firstMap = this.firstMap;
        HashMap secondMap = this.secondMap;
        return new SaveMapsJob(owner, firstMap, secondMap, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // A scope that is not a CoroutineScope fails here with a ClassCastException.
        SaveMapsJob saveMapsJob = (SaveMapsJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        saveMapsJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure held by a failed result before onPricesLoaded runs.
        ResultKt.throwOnFailure(result);
        HashMap secondMap = this.secondMap;
        owner.onPricesLoaded(firstMap, secondMap);
        // Returns Unit at once, so the job finishes in one call without suspending.
        return Unit.INSTANCE;
    }
}
