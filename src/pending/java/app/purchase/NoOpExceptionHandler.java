package app.purchase;

import coroutines.AbstractElement;
import coroutines.CoroutineContextHolder;
import coroutines.ExceptionKey;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class NoOpExceptionHandler extends AbstractElement implements CoroutineExceptionHandler {

    public NoOpExceptionHandler(ExceptionKey exceptionKey) {
        super(exceptionKey);
    }

    /**
     * Every exception is discarded here; nothing is logged or rethrown.
     */
    @Override
    public final void handleException(CoroutineContextHolder context, Throwable throwable) {
    }
}
