package portfolio.analytics;

import analyticsdata.AnalyticsDataSource;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import app.holders.BaseViewModel;
import app.portfolio.mapping.MultiConverter;
import app.ui.callbacks2.LambdaDispatcher;

import app.holders.CurrencySettings;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel;

// R8's androidx.lifecycle.M(1) is MutableLiveData (l: postValue). assets / listItems (the page's rows) and settings
// (the currency its rows are priced in) are for GaugeListDetailsElementsFragment, which sets assets and lists
// listItems; loadingState carries the coin a row click opens (LambdaDispatcher 23).
/**
 * Exposes loading and error state for the portfolio overview.
 */
public final class PortfolioOverviewViewModel extends BaseViewModel {

    public final MultiConverter overviewRepository;
    public final AnalyticsDataSource dataSource;
    public final MutableLiveData<Object> loadingState = new MutableLiveData<>();
    /**
     * The view fields are the same objects as the writable ones.
     */
    public final MutableLiveData<Object> loadingStateView = loadingState;
    public final MutableLiveData<Object> errorState = new MutableLiveData<>();
    public final MutableLiveData<Object> errorStateView = errorState;
    public final MutableLiveData<List<PortfolioAssetModel>> assets = new MutableLiveData<>();
    public final LiveData<List<PortfolioAssetModel>> listItems = assets;
    public final CurrencySettings settings = UserSettings.get();
    public final LambdaDispatcher reloadAction;

    public PortfolioOverviewViewModel(final MultiConverter overviewRepository, AnalyticsDataSource dataSource) {
        this.overviewRepository = overviewRepository;
        this.dataSource = dataSource;
        // The 23 picks which action LambdaDispatcher runs for this view model.
        reloadAction = new LambdaDispatcher(this, 23);
    }


}
