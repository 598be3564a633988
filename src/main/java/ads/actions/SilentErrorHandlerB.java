package ads.actions;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Does nothing with an uncaught exception; because handleException has an empty body, a coroutine
 * using this handler fails without any logging or rethrow.
 */
public final class SilentErrorHandlerB extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Empty
    }

    public SilentErrorHandlerB(CoroutineContext.Key<?> key) {
        super(key);
    }
}
