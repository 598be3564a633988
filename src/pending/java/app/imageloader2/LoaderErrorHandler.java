/*
 * Coroutine exception handler tied to a HomeViewModel. handleException only calls getClass on the
 * loader, so it does nothing else with the exceptions it receives.
 */
package app.imageloader2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import coroutine.AbstractElement;

import coroutine.CoroutineContextHolder;

public final class LoaderErrorHandler extends AbstractElement implements CoroutineExceptionHandler {
    public final HomeViewModel loader;

    public LoaderErrorHandler(CoroutineExceptionHandler.Key key, HomeViewModel homeViewModel) {
        super(key);
        this.loader = homeViewModel;
    }

    @Override
    public final void handleException(CoroutineContextHolder coroutineContextHolder, Throwable throwable) {
        this.loader.getClass();
    }
}
