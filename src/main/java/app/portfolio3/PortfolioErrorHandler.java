/*
 * Coroutine exception handler for loading portfolio history. An ApiException only has its message
 * posted to the view model's error message. Any other failure posts an AnalyticsEvent carrying the
 * message to the state. If the list then ends with a PortfolioHistoryLoadingModel, that row is
 * removed, the list is republished to items and a DelayedRunnable is queued 500 ms later.
 */
package app.portfolio3;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import app.collections.CollectionUtils;

import app.errors.ApiException;

import app.portfolio.model.PortfolioHistoryLoadingModel;

import app.analytics.AnalyticsEvent;

import fiam.dispatch.DelayedRunnable;

public final class PortfolioErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final PortfolioHistoryViewModel viewModel;

    public PortfolioErrorHandler(CoroutineExceptionHandler.Key key, PortfolioHistoryViewModel portfolioHistoryViewModelParent) {
        super(key);
        this.viewModel = portfolioHistoryViewModelParent;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        th.printStackTrace();
        // This return comes before the list check, so for API errors any trailing loading row
        // stays in the list.
        if (th instanceof ApiException) {
            this.viewModel.getErrorMessage().postValue(th.getMessage());
            return;
        }
        this.viewModel.getMutableState().postValue(new AnalyticsEvent(th.getMessage()));
        PortfolioHistoryViewModel portfolioHistoryViewModel = this.viewModel;
        // Drops the trailing loading row and schedules a retry
        if (CollectionUtils.getLast(portfolioHistoryViewModel.getListItems()) instanceof PortfolioHistoryLoadingModel) {
            // Removes index size minus one, which is the same element getLast has just checked.
            portfolioHistoryViewModel.getListItems().remove(portfolioHistoryViewModel.getListItems().size() - 1);
            portfolioHistoryViewModel.getItems().postValue(portfolioHistoryViewModel.getListItems());
            // The Handler is bound to the main looper, so the runnable runs on the main thread
            // whatever thread the coroutine failed on.
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(portfolioHistoryViewModel, 2), 500);
        }
    }
}
