package app.portfolio3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.coroutines.AbstractElement;
import app.coroutines.CancellableContinuation2;
import app.coroutines.Continuation2;
import app.coroutines.CoroutineContextHolder;

public final class CancellableResumeExceptionHandler extends AbstractElement implements CoroutineExceptionHandler {
    public final Continuation2 continuation;

    public CancellableResumeExceptionHandler(CoroutineExceptionHandler.Key key, CancellableContinuation2 appsFlyerPropertiesUpdater) {
        super(key);
        this.continuation = appsFlyerPropertiesUpdater;
    }

    @Override
    public final void handleException(CoroutineContextHolder coroutineContextHolder, Throwable th) {
        // Any failure resumes the waiting continuation with null instead of an exception, so the
        // suspended caller carries on.
        this.continuation.resumeWith(null);
    }
}
