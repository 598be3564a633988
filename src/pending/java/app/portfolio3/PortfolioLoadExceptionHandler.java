package app.portfolio3;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.coroutines.AbstractElement;
import app.coroutines.CoroutineContextHolder;

import app.analytics.AnalyticsEvent;

import app.support2.ActionListFactory;

public final class PortfolioLoadExceptionHandler extends AbstractElement implements CoroutineExceptionHandler {
    public final ExplorerViewModel viewModel;
    public final PortfolioModel portfolio;

    public PortfolioLoadExceptionHandler(CoroutineExceptionHandler.Key key, ExplorerViewModel portfolioViewModel2, PortfolioModel portfolioModel) {
        super(key);
        this.viewModel = portfolioViewModel2;
        this.portfolio = portfolioModel;
    }

    @Override
    public final void handleException(CoroutineContextHolder coroutineContext, Throwable th) {
        ExplorerViewModel portfolioViewModel2 = this.viewModel;
        portfolioViewModel2.hasError = true;
        // Actions are republished for just this one portfolio, with null as the second argument.
        portfolioViewModel2.publishActions(ActionListFactory.singletonOf(this.portfolio), null);
        // The message goes out as an event and loading is cleared. onError runs last, after the
        // stack trace is printed.
        portfolioViewModel2.mutableState.i(new AnalyticsEvent(th.getMessage()));
        portfolioViewModel2.mutableLoading.i(Boolean.FALSE);
        th.printStackTrace();
        portfolioViewModel2.onError(th);
    }
}
