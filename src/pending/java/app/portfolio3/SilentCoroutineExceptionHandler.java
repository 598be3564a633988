package app.portfolio3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.coroutines.AbstractElement;
import app.coroutines.CoroutineContextHolder;
import app.coroutines.ExceptionKey;

public final class SilentCoroutineExceptionHandler extends AbstractElement implements CoroutineExceptionHandler {
    public SilentCoroutineExceptionHandler(ExceptionKey key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContextHolder context, Throwable exception) {
    }
}
