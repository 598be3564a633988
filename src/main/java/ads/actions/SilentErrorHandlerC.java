package ads.actions;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * No-op coroutine exception handler: any exception delivered to handleException is ignored, so
 * failures under this handler end silently without propagating.
 */
public final class SilentErrorHandlerC extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        // Empty
    }

    public SilentErrorHandlerC(CoroutineContext.Key<?> key) {
        super(key);
    }
}
