package portfolio.analytics;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

/**
 * Holds analytics for the settings screen; selection starts on MY_PORTFOLIOS.
 */
public final class PortfolioSettingsViewModel extends BaseViewModel {

    public final N_2 liveData = new N_2();
    public PortfolioAnalyticsModel analytics;
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;

    public PortfolioSettingsViewModel() {
    }
}
