/*
 * Turns a coroutine failure into a normal resumption. The handler holds a cancellable continuation
 * and, on any exception, resumes it rather than passing the error on.
 */
package app.continuation;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ResumeOnErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ResumeOnErrorHandler(CoroutineExceptionHandler.Key key, CancellableContinuationImpl continuation) {
        super(key);
        this.continuation = continuation;
    }

    public final CancellableContinuation continuation;

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // The throwable and the context are ignored, and the continuation is resumed with null, so
        // the waiting caller sees no exception.
        continuation.resumeWith(null);
    }
}
