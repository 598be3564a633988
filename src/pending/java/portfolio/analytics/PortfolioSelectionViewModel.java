/*
 * State holder that keeps a selection repository, its own analyticsLiveData, an analytics model
 * that starts null and a selection type starting at MY_PORTFOLIOS; the class has no logic.
 */
package portfolio.analytics;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;
import app.mapping.AppHelper;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

public final class PortfolioSelectionViewModel extends BaseViewModel {

    public final AppHelper repository;
    public final N_2 analyticsLiveData = new N_2();
    public PortfolioAnalyticsModel analytics;
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;

    public PortfolioSelectionViewModel(AppHelper portfolioSelectionRepository) {
        repository = portfolioSelectionRepository;
    }
}
