package app.continuation;

import coroutine.AbstractElement;
import coroutine.CoroutineContextHolder;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ResumeOnErrorHandler extends AbstractElement implements CoroutineExceptionHandler {
    public ResumeOnErrorHandler(CoroutineExceptionHandler.Key key, CancellableContinuationImpl continuation) {
        super(key);
        this.continuation = continuation;
    }

    public final CancellableContinuation continuation;

    /**
     * Any uncaught exception resumes the stored continuation with null instead of propagating; the
     * throwable goes unused.
     */
    @Override
    public final void handleException(CoroutineContextHolder context, Throwable throwable) {
        continuation.resumeWith(null);
    }
}
