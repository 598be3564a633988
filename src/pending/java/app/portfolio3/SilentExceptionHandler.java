package app.portfolio3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.coroutines.AbstractElement;
import app.coroutines.CoroutineContextHolder;
import app.coroutines.ExceptionKey;

public final class SilentExceptionHandler extends AbstractElement implements CoroutineExceptionHandler {
    public SilentExceptionHandler(ExceptionKey coroutineContextKey) {
        super(coroutineContextKey);
    }

    @Override
    public final void handleException(CoroutineContextHolder coroutineContextHolder, Throwable th) {
    }
}
