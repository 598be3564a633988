/*
 * Coroutine exception handler that swallows uncaught exceptions: handleException is empty, so when
 * installed under the handler key a failure is dropped rather than reported.
 */
package ads.actions;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class SilentErrorHandlerA extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Empty
    }

    public SilentErrorHandlerA(CoroutineContext.Key<?> key) {
        super(key);
    }
}
