/*
 * A coroutine exception handler that reacts to any failure only by clearing the view model's
 * portfolio.
 */
package app.elribex;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorReportingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final ActionPortfolioViewModel viewModel;

    public ErrorReportingHandler(CoroutineExceptionHandler.Key key, ActionPortfolioViewModel walletConnectViewModel) {
        super(key);
        this.viewModel = walletConnectViewModel;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable th) {
        // The throwable is not read, logged or shown, and clearing the portfolio is the only
        // effect.
        this.viewModel.clearPortfolio();
    }
}
