package portfolio.analytics;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

import highlight.Highlight;

/**
 * Plain holder of analytics state; nothing here updates liveData.
 */
public final class PortfolioStateViewModel extends BaseViewModel {

    public final N_2 liveData = new N_2();
    public PortfolioAnalyticsModel analytics;
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;
    /**
     * Null until a date range is set.
     */
    public Highlight dateRange;
    public boolean isLoading;

}
