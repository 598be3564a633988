/*
 * Coroutine exception handler for loading one portfolio into an ExplorerViewModel. On failure it
 * marks the view model as errored and republishes actions for just the stored portfolio. It then
 * posts the message as an AnalyticsEvent state and clears loading. Finally it prints the stack
 * trace and passes the throwable to onError.
 */
package app.portfolio3;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import app.analytics.AnalyticsEvent;

import java.util.Collections;

public final class PortfolioLoadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final ExplorerViewModel viewModel;
    public final PortfolioModel portfolio;

    public PortfolioLoadExceptionHandler(CoroutineExceptionHandler.Key key, ExplorerViewModel portfolioViewModel2, PortfolioModel portfolioModel) {
        super(key);
        this.viewModel = portfolioViewModel2;
        this.portfolio = portfolioModel;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        ExplorerViewModel portfolioViewModel2 = this.viewModel;
        portfolioViewModel2.setHasError(true);
        // The single-element list holds only the portfolio that failed, and null goes as the
        // second argument.
        portfolioViewModel2.publishActions(Collections.singletonList(this.portfolio), null);
        portfolioViewModel2.getMutableState().postValue(new AnalyticsEvent(th.getMessage()));
        portfolioViewModel2.getMutableLoading().postValue(Boolean.FALSE);
        th.printStackTrace();
        portfolioViewModel2.onError(th);
    }
}
