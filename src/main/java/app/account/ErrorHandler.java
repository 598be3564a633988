/*
 * Acts as a coroutine exception handler for one AccountViewModel. When a coroutine fails, it
 * prints the stack trace, posts an AnalyticsEvent built from the throwable's message (which may be
 * null) to the view model's error holder, and then posts false to its loading holder.
 */
package app.account;

import app.analytics.AnalyticsEvent;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ErrorHandler(CoroutineExceptionHandler.Key key, AccountViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    public final AccountViewModel viewModel;

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        throwable.printStackTrace();
        viewModel.getErrorHandler().postValue(new AnalyticsEvent(throwable.getMessage()));
        viewModel.getLoading().postValue(Boolean.FALSE);
    }
}
