// The rest of CoinsListFragment that waits for the prices, market cap and update live data of
// utils.LiveDataHolder (livedata.LiveDataHolder holds none of them yet) with their observers, and
// the list's ad container (AdContainerLayout has no refresh listener yet), and
// the refresh view's styling (ResourceDimensionUtils.setupSwipeRefresh). Goes back into
// CoinsListFragment once those compile.

import homeactions.PricesObserver;
import marketcap.MarketCapObserver;
import observers.UpdateObserver;
import utils.LiveDataHolder;
import utils.ResourceDimensionUtils;

// onViewCreated, after the coins observer:
        LiveDataHolder.INSTANCE.getPricesLiveData().f(getViewLifecycleOwner(),
                new PricesObserver(this, view));
        LiveDataHolder.INSTANCE.getMarketCapLiveData().f(getViewLifecycleOwner(),
                new MarketCapObserver(this, view, 1));
        LiveDataHolder.INSTANCE.getUpdateLiveData().f(getViewLifecycleOwner(),
                new UpdateObserver(this, 2));

// setupList(), first:
        ResourceDimensionUtils.setupSwipeRefresh(swipeRefreshLayout);

// onResume, inside if (getView() != null), last:
            if (CoinsListFragment.this.adContainer != null && adContainer.getRefreshListener() != null) {
                adContainer.getRefreshListener().onRefresh();
            }
