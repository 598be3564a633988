/*
 * Turns an uncaught coroutine exception into a failed purchase. It runs the supplied callback,
 * then resumes the waiting continuation with PurchaseResult.Failed, unless something sharing the
 * same AtomicBoolean has already resumed it.
 */
package app.purchase;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import com.dornetia.sdk.delegate.PurchaseResult;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PurchaseFailureHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final CancellableContinuation continuation;
    public final Function0 onCancel;
    public final AtomicBoolean resumed;

    public PurchaseFailureHandler(CoroutineExceptionHandler.Key key, Function0 taskDispatcher, CancellableContinuation cancellableContinuationImpl, AtomicBoolean atomicBoolean) {
        super(key);
        this.onCancel = taskDispatcher;
        this.continuation = cancellableContinuationImpl;
        this.resumed = atomicBoolean;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Called unconditionally, so the callback runs even if another handler has already won the
        // resume.
        this.onCancel.invoke();
        CancellableContinuation continuation = this.continuation;
        if (continuation.isActive() && this.resumed.compareAndSet(false, true)) {
            // The caught exception is not passed on; the failure always carries an empty message.
            continuation.resumeWith(new PurchaseResult.Failed(""));
        }
    }
}
