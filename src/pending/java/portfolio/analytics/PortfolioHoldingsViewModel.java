/*
 * State holder that pairs a holdings repository with an analytics model and a selection type, all
 * public for callers.
 */
package portfolio.analytics;

import analyticsdata.HoldingsRepository;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

public final class PortfolioHoldingsViewModel extends BaseViewModel {

    public final HoldingsRepository repository;
    public final N_2 liveData;
    public PortfolioAnalyticsModel analytics;
    public PortfolioSelectionType selectionType;

    /**
     * Creates a fresh liveData for each instance and starts selectionType at MY_PORTFOLIOS;
     * analytics stays null until a caller sets it.
     */
    public PortfolioHoldingsViewModel(HoldingsRepository portfolioHoldingsRepository) {
        repository = portfolioHoldingsRepository;
        liveData = new N_2();
        selectionType = PortfolioSelectionType.MY_PORTFOLIOS;
    }
}
