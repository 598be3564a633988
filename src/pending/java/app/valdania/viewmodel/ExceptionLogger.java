package app.valdania.viewmodel;

import app.coroutines.AbstractElement;
import app.coroutines.CoroutineContextHolder;
import app.coroutines.ExceptionKey;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionLogger extends AbstractElement implements CoroutineExceptionHandler {

    /**
     * key identifies this element within a coroutine context.
     */
    public ExceptionLogger(ExceptionKey key) {
        super(key);
    }

    /**
     * Every exception passed here is dropped; nothing is logged or rethrown.
     */
    @Override
    public final void handleException(CoroutineContextHolder context, Throwable throwable) {
    }
}
