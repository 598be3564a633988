/*
 * Coroutine exception handler whose handleException does nothing with the context or throwable.
 * Any uncaught exception sent to it is silently dropped, with no logging or callback.
 */
package app.portfolio3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class SilentExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public SilentExceptionHandler(CoroutineContext.Key coroutineContextKey) {
        super(coroutineContextKey);
    }

    @Override
    public final void handleException(CoroutineContext coroutineContextHolder, Throwable th) {
    }
}
