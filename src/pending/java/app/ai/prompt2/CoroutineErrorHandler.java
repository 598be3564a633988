package app.ai.prompt2;

import coroutine.AbstractElement;
import coroutine.ElementContext;
import coroutine.ElementKey;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Context element registered under the given key. Any throwable routed to this handler is dropped,
 * neither logged nor rethrown.
 */
public final class CoroutineErrorHandler extends AbstractElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler(ElementKey key) {
        super(key);
    }

    @Override
    public void handleException(ElementContext data, Throwable throwable) {
        // Exceptions are ignored.
    }
}
