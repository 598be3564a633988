/*
 * Coroutine exception handler registered under the given key. Its handleException body is empty,
 * so an exception routed to it is neither logged nor rethrown.
 */
package app.valdania.viewmodel;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public ExceptionLogger(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
    }
}
