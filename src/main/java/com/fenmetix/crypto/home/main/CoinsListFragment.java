/*
 * Shows the full coin list held by the CoinsManager singleton and switches that manager between
 * plain refreshes and text search. setupList registers a coin update listener and starts the
 * manager. onLoadStarted and onLoadFinished push the manager's coin map into the adapter.
 * onViewCreated subscribes observers to the search, price, market cap and update LiveData, all
 * bound to the view lifecycle. The manager's what-to-update type and last searched text are shared
 * state that both filter and onResume set, so coming back to the screen re-runs the last search
 * instead of showing the unfiltered list.
 */
package com.fenmetix.crypto.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.CoinsObserver;

import ads.actions.ListAdContainer;

import callbacks.PositionCallback;

import com.fenmetix.crypto.interfaces.OnCoinsLoadedListener;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.AdContainerLayout;

import homeactions.CoinsLoadCallback;
import homeactions.PricesObserver;

import livedata.LiveDataHolder;

import marketcap.MarketCapObserver;

import observers.UpdateObserver;

import util.ResourceDimensionUtils;

import com.fenmetix.crypto.managers.CoinsManager;

public class CoinsListFragment extends BaseCoinsFragment {

    public static final int defaultFlag = 0;

    public AdContainerLayout adContainer;

    private PositionCallback coinUpdateListener;

    @Override
    public final void prepareData() {
    }

    @Override
    public final void onLoadStarted() {
        applyCoinsList();
    }

    @Override
    public final void onLoadFinished() {
        updateSortColumns();
        applyCoinsList();
    }

    public final void applyCoinsList() {
        // Passes the map's values with no separate price map. The last flag is true in every mode
        // except SEARCH, so search results are applied with it off.
        coinsAdapter.setItems(CoinsManager.getInstance().getCoinsMap().values(), null, false, CoinsManager.getInstance().getWhatToUpdate() !=
                CoinsManager.Type.SEARCH);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips all refresh work when the view is gone, since the observers and the adapter belong
        // to the view.
        if (getView() != null) {
            if (CoinsManager.getInstance().getLastSearched().isEmpty()) {
                CoinsManager.getInstance().setWhatToUpdate(CoinsManager.Type.COINS);
                // Refreshes at most once per 3000 ms. If the last update was 2500 ms ago, nothing
                // is fetched and the current map is kept.
                if (System.currentTimeMillis() - CoinsManager.getInstance().getLastUpdateTime() >= 3000) {
                    CoinsManager.getInstance().getCoinsChanges(null);
                }
            } else {
                CoinsManager.getInstance().setWhatToUpdate(CoinsManager.Type.SEARCH);
                CoinsManager.getInstance().searchCoins(CoinsManager.getInstance().getLastSearched(), null);
            }
            // Lets the ad container reload each time the screen comes back, but only when it
            // exists and has a refresh listener.
            if (CoinsListFragment.this.adContainer != null && adContainer.getRefreshListener() != null) {
                adContainer.getRefreshListener().onRefresh();
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adContainer = view.findViewById(R.id.container_coins_list_ad);
        ListAdContainer.bind(this, adContainer);
        CoinsManager.getInstance().getSearchLiveData().observe(getViewLifecycleOwner(),
                new CoinsObserver(this, 2));
        LiveDataHolder.INSTANCE.getPricesLiveData().observe(getViewLifecycleOwner(),
                new PricesObserver(this, view));
        LiveDataHolder.INSTANCE.getMarketCapLiveData().observe(getViewLifecycleOwner(),
                new MarketCapObserver(this, view, 1));
        LiveDataHolder.INSTANCE.getUpdateLiveData().observe(getViewLifecycleOwner(),
                new UpdateObserver(this, 2));
    }

    @Override
    public final int getPageTitle() {
        return R.string.label_coins;
    }

    @Override
    public final void filter(final String query) {
        CoinsManager.getInstance().setLastSearched(query);
        // A query of one character or none counts as no search. The stored text is reset to empty
        // so that onResume later takes the plain list path, and the type becomes COINS while this
        // view is shown and FAVORITES otherwise.
        if (query.length() > 1) {
            CoinsManager.getInstance().setWhatToUpdate(CoinsManager.Type.SEARCH);
            CoinsManager.getInstance().setLastSearched(query);
            CoinsManager.getInstance().searchCoins(query, null);
        } else {
            CoinsManager.getInstance().setLastSearched("");
            CoinsManager.getInstance().setWhatToUpdate(getView() != null && getView().isShown() ?
                    CoinsManager.Type.COINS : CoinsManager.Type.FAVORITES);
        }
        // The adapter can be null if filter runs before the list is set up. The empty state is
        // only ever hidden here, never shown.
        if (coinsAdapter != null) {
            coinsAdapter.filter(query);
            if (coinsAdapter.getItemCount() > 0) {
                setEmptyVisible(false);
            }
        }
    }

    @Override
    public final void setupList() {
        ResourceDimensionUtils.setupSwipeRefresh(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::onListUpdated);
        // Removing the previous listener first keeps a single registration for this fragment when
        // setupList runs again.
        CoinsManager.getInstance().removeCoinUpdateListener(coinUpdateListener);
        coinUpdateListener = new PositionCallback(this, 2);
        CoinsManager.getInstance().addCoinUpdateListener(coinUpdateListener);
        OnCoinsLoadedListener callback = null;
        // A load callback and the loading state are used only when no coins are held yet.
        // Otherwise start runs with a null callback and the existing list stays on screen.
        if (CoinsManager.getInstance().getCoinsMap().isEmpty()) {
            setLoading(true);
            callback = new CoinsLoadCallback(this);
        }
        // Loads the coins and starts the periodic refresh
        CoinsManager.getInstance().start(requireContext(), callback);
    }

    @Override
    public final void onListUpdated() {
        setLoading(true);
        // Both outcomes clear the loading state. On failure with no coins at all,
        // setCoinsVisible(true) is also called.
        CoinsManager.getInstance().getCoinsChanges(new OnCoinsLoadedListener() {
            @Override
            public void onLoaded() {
                setLoading(false);
            }

            @Override
            public void onError() {
                setLoading(false);
                if (CoinsManager.getInstance().getCoinsMap().isEmpty()) {
                    setCoinsVisible(true);
                }
            }
        });
        // Sends the update.market.cap action right after the coin refresh starts, without waiting
        // for it to finish.
        requireContext().sendBroadcast(new Intent("update.market.cap"));
    }
}
