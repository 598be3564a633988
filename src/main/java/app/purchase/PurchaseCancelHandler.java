/*
 * Turns an uncaught coroutine exception into a cancelled purchase. It runs the supplied callback,
 * then resumes the waiting continuation with PurchaseResult.Cancelled. The caller passes in the
 * AtomicBoolean, so every handler given the same instance competes for one resume.
 */
package app.purchase;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import com.dornetia.sdk.delegate.PurchaseResult;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PurchaseCancelHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final CancellableContinuation continuation;
    public final Function0 onCancel;
    public final AtomicBoolean resumed;

    public PurchaseCancelHandler(CoroutineExceptionHandler.Key key, TaskDispatcher taskDispatcher, CancellableContinuationImpl cancellableContinuationImpl, AtomicBoolean atomicBoolean) {
        super(key);
        this.onCancel = taskDispatcher;
        this.continuation = cancellableContinuationImpl;
        this.resumed = atomicBoolean;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Runs before the resume check, so it fires on every exception, even when the continuation
        // has already been resumed.
        this.onCancel.invoke();
        CancellableContinuation continuation = this.continuation;
        // isActive skips a continuation that is already cancelled or completed. compareAndSet lets
        // exactly one holder of the flag move it from false to true, so a second resume cannot
        // pass.
        if (continuation.isActive() && this.resumed.compareAndSet(false, true)) {
            continuation.resumeWith(new PurchaseResult.Cancelled());
        }
    }
}
