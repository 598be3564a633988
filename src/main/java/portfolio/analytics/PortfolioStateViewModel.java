/*
 * Plain state holder whose public fields are set and read by callers; the class has no methods of
 * its own.
 */
package portfolio.analytics;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

import com.github.mikephil.charting.highlight.Highlight;

public final class PortfolioStateViewModel extends BaseViewModel {

    public final MutableLiveData<PortfolioAnalyticsModel<?>> liveData = new MutableLiveData<>();
    public PortfolioAnalyticsModel<?> analytics;
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;
    /**
     * Null until a caller stores a chart Highlight; isLoading starts false.
     */
    public Highlight dateRange;
    public boolean isLoading;

}
