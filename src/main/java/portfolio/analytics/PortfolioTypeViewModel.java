/*
 * Plain state holder with a raw LiveData, an analytics model left null and a selection type
 * starting at MY_PORTFOLIOS, all assigned by callers.
 */
package portfolio.analytics;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;

import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

public final class PortfolioTypeViewModel extends BaseViewModel {

    public final MutableLiveData liveData = new MutableLiveData();
    public PortfolioAnalyticsModel analytics;
    public PortfolioSelectionType selectionType = PortfolioSelectionType.MY_PORTFOLIOS;
}
