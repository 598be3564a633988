/*
 * Coroutine exception handler that resumes a stored continuation with null whenever an uncaught
 * exception reaches it. The suspended caller then carries on instead of failing.
 */
package app.portfolio3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CancellableResumeExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final Continuation continuation;

    public CancellableResumeExceptionHandler(CoroutineExceptionHandler.Key key, CancellableContinuation appsFlyerPropertiesUpdater) {
        super(key);
        this.continuation = appsFlyerPropertiesUpdater;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContextHolder, Throwable th) {
        // Both the context and the throwable are ignored, so the resumed caller sees the same null
        // whatever went wrong.
        this.continuation.resumeWith(null);
    }
}
