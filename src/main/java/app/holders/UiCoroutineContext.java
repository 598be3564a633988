/*
 * Coroutine exception handler bound to one view model. It reports a failed coroutine to the UI by
 * posting an event built from the exception's message to the view model's state, clearing its
 * loading flag, printing the stack trace and passing the throwable to onError.
 */
package app.holders;

import app.analytics.AnalyticsEvent;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class UiCoroutineContext extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final BaseViewModel viewModel;

    public UiCoroutineContext(CoroutineExceptionHandler.Key key, BaseViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        BaseViewModel viewModel = this.viewModel;
        // A throwable without a message yields an event built from null.
        viewModel.getMutableState().setValue(new AnalyticsEvent(throwable.getMessage()));
        viewModel.getMutableLoading().setValue(Boolean.FALSE);
        throwable.printStackTrace();
        viewModel.onError(throwable);
    }
}
