// The rest of FavoritesFragment that waits for FavoritesManager's prices live data (the pair
// prices of favourites) with observers.UpdateObserver kind 3, and the refresh view's styling
// (ResourceDimensionUtils.setupSwipeRefresh). Goes back into FavoritesFragment once those compile.

import observers.UpdateObserver;
import utils.ResourceDimensionUtils;

// onViewCreated, between the coins and the error observers:
        FavoritesManager.INSTANCE.getPricesLiveData().f(getViewLifecycleOwner(),
                new UpdateObserver(this, 3));

// setupList(), first:
        ResourceDimensionUtils.setupSwipeRefresh(swipeRefreshLayout);
