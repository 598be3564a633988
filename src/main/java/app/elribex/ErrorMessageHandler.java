/*
 * A coroutine exception handler for the portfolio view model: on any uncaught failure it publishes
 * the throwable's message as an error event, switches loading off and clears the portfolio, in
 * that order.
 */
package app.elribex;

import app.analytics.AnalyticsEvent;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorMessageHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final ActionPortfolioViewModel viewModel;

    public ErrorMessageHandler(CoroutineExceptionHandler.Key key, ActionPortfolioViewModel walletConnectViewModel) {
        super(key);
        this.viewModel = walletConnectViewModel;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable th) {
        // The message may be null, and AnalyticsEvent receives whatever getMessage returns.
        this.viewModel.getErrorState().setValue(new AnalyticsEvent(th.getMessage()));
        // setValue requires the main thread, so observers see the error before loading turns off.
        this.viewModel.getLoadingState().setValue(Boolean.FALSE);
        this.viewModel.clearPortfolio();
    }
}
