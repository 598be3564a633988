/*
 * Serves as a Kotlin one-argument function that runs the stored callback and, while the
 * continuation is active, resumes it with RestorationResult.Failed. It always returns Unit.
 */
package app.purchase;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.dornetia.sdk.delegate.RestorationResult;

import kotlinx.coroutines.CancellableContinuation;

// Fails the pending restore with the received message, or an empty one.
public final class RestoreCallback implements Function1 {
    public final Function0 onComplete;
    public final CancellableContinuation continuation;

    public RestoreCallback(DispatchedAction dispatchedAction, CancellableContinuation cancellableContinuationImpl) {
        this.onComplete = dispatchedAction;
        this.continuation = cancellableContinuationImpl;
    }

    @Override
    public final Object invoke(Object result) {
        // The argument must be a Pair or null; any other type throws ClassCastException here.
        Pair p = (Pair) result;
        Function0 function0 = this.onComplete;
        function0.invoke();
        CancellableContinuation continuation = this.continuation;
        if (continuation.isActive()) {
            function0.invoke();
            // The first element is cast to String. A null Pair and a null first element both
            // produce the empty message, for example Pair(null, x) gives Exception("").
            String str = p != null ? (String) p.getFirst() : null;
            if (str == null) {
                str = "";
            }
            continuation.resumeWith(new RestorationResult.Failed(new Exception(str)));
        }
        return Unit.INSTANCE;
    }
}
