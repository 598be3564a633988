package portfolio.analytics;

import analyticsdata.AnalyticsDataSource;

import androidx.lifecycle.M;

import app.holders.BaseViewModel;
import app.portfolio.mapping.MultiConverter;
import app.ui.callbacks2.LambdaDispatcher;

/**
 * Exposes loading and error state for the portfolio overview.
 */
public final class PortfolioOverviewViewModel extends BaseViewModel {

    public final MultiConverter overviewRepository;
    public final AnalyticsDataSource dataSource;
    public final M loadingState = new M(1);
    /**
     * The view fields are the same objects as the writable ones.
     */
    public final M loadingStateView = loadingState;
    public final M errorState = new M(1);
    public final M errorStateView = errorState;
    public final LambdaDispatcher reloadAction;

    public PortfolioOverviewViewModel(final MultiConverter overviewRepository, AnalyticsDataSource dataSource) {
        this.overviewRepository = overviewRepository;
        this.dataSource = dataSource;
        // The 23 picks which action LambdaDispatcher runs for this view model.
        reloadAction = new LambdaDispatcher(this, 23);
    }


}
