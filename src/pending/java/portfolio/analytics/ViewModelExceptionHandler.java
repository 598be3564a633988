/*
 * Coroutine exception handler that reports failures to a PortfolioAnalyticsViewModel. On every
 * path it logs the stack trace and hands loading false, then routes the message by exception type.
 */
package portfolio.analytics;

import app.analytics.AnalyticsEvent;
import app.portfolio.analytics.AnalyticsException;
import app.ui.common.ComposeDefaults;

import coroutinecontext.ContextElementBase;
import coroutinecontext.ExecutionContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ViewModelExceptionHandler extends ContextElementBase implements CoroutineExceptionHandler {

    public final PortfolioAnalyticsViewModel viewModel;


    public ViewModelExceptionHandler(CoroutineExceptionHandler.Key key, PortfolioAnalyticsViewModel portfolioAnalyticsViewModel) {
        super(key);
        viewModel = portfolioAnalyticsViewModel;
    }

    @Override
    public void handleException(ExecutionContext context, Throwable throwable) {
        throwable.printStackTrace();
        viewModel.loading.i(Boolean.FALSE);
        // A ComposeDefaults goes only to errorMessage. Any other throwable becomes an
        // AnalyticsEvent on errorEvent, and an AnalyticsException is also handed whole to failure.
        // getMessage() may be null and is passed on unchanged.
        if (throwable instanceof ComposeDefaults) {
            viewModel.errorMessage.i(throwable.getMessage());
        } else {
            viewModel.errorEvent.i(new AnalyticsEvent(throwable.getMessage()));
            if (throwable instanceof AnalyticsException) {
                viewModel.failure.l(throwable);
            }
        }
    }
}
