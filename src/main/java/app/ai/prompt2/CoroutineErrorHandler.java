/*
 * A coroutine context element that serves as a CoroutineExceptionHandler under a key the caller
 * supplies, and drops every exception passed to handleException without logging or rethrowing it.
 */
package app.ai.prompt2;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext data, Throwable throwable) {
        // Exceptions are ignored.
    }
}
