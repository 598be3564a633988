/*
 * A coroutine exception handler that discards every exception it receives. Placed in a coroutine
 * context, it keeps uncaught failures from reaching the default uncaught-exception handling.
 */
package app.purchase;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class NoOpExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public NoOpExceptionHandler(CoroutineExceptionHandler.Key exceptionKey) {
        super(exceptionKey);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
    }
}
