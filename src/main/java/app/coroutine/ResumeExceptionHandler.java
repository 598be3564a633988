/*
 * A coroutine exception handler that, instead of letting the failure spread, resumes a waiting
 * SafeContinuation with Unit, so the suspended caller continues as if the work had ended normally.
 * The throwable is dropped.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.SafeContinuation;

import kotlinx.coroutines.CoroutineExceptionHandler;

// Resumes the waiting caller with Unit when the coroutine fails.
public final class ResumeExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * The suspended caller to resume, handed over as a SafeContinuation at construction.
     */
    public final Continuation continuation;

    public ResumeExceptionHandler(CoroutineExceptionHandler.Key key, SafeContinuation safeContinuation) {
        super(key);
        this.continuation = safeContinuation;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable th) {
        // Resumes with Unit whatever throwable arrives, so the caller cannot tell a failure from a
        // normal finish.
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
