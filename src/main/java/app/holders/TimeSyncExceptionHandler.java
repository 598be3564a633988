/*
 * Coroutine exception handler that ignores the failure itself and sets the shared server time in
 * MathUtils to the device's wall clock, so readers of that value still get a current time.
 */
package app.holders;

import app.time.MathUtils;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class TimeSyncExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public TimeSyncExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        MathUtils.serverTimeMillis = System.currentTimeMillis();
    }
}
