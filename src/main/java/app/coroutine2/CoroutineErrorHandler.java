/*
 * A coroutine exception handler registered under the key given to its constructor; handleException
 * has an empty body, so any exception routed to it is discarded.
 */
package app.coroutine2;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
    }

    public CoroutineErrorHandler(CoroutineContext.Key<?> key) {
        super(key);
    }
}
