package com.fenmetix.crypto.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import actions.CoinsObserver;

import callbacks.PositionCallback;

import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.widgets.AdContainerLayout;

import homeactions.CoinsLoadCallback;
import homeactions.PricesObserver;

import loading.LoadCallback;

import managers.CoinsManager;

import marketcap.MarketCapObserver;

import observers.UpdateObserver;

import refresh.RefreshListener;

import utils.LiveDataHolder;
import utils.ResourceDimensionUtils;

public class CoinsListFragment extends BaseCoinsFragment {

    public static final int defaultFlag = 0;

    public AdContainerLayout adContainer;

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
        // The last argument is true in every mode except SEARCH, so search results are handed to
        // the adapter with that flag off; the prices argument is always null here.
        coinsAdapter.update(CoinsManager.INSTANCE.getCoinsMap().values(), null, false, CoinsManager.INSTANCE.getCurrentMode() !=
                CoinsManager.ListMode.SEARCH);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getView() != null) {
            // An empty stored query means plain coin listing; any other value puts the manager
            // back into search and reruns that query, so a search survives leaving and returning.
            if (CoinsManager.INSTANCE.getSearchQuery().isEmpty()) {
                CoinsManager.INSTANCE.setMode(CoinsManager.ListMode.COINS);
                // Skips the reload when the last update is under 3000 ms old, so switching back to
                // this screen quickly does not refetch the list; a value of exactly 3000 ms still
                // reloads.
                if (System.currentTimeMillis() - CoinsManager.INSTANCE.getLastUpdateTime() >= 3000) {
                    CoinsManager.INSTANCE.loadCoins(null);
                }
            } else {
                CoinsManager.INSTANCE.setMode(CoinsManager.ListMode.SEARCH);
                CoinsManager.INSTANCE.search(CoinsManager.INSTANCE.getSearchQuery(), null);
            }
            if (CoinsListFragment.this.adContainer != null && adContainer.getRefreshListener() != null) {
                adContainer.getRefreshListener().onRefresh();
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CoinsManager.INSTANCE.getCoinsLiveData().f(getViewLifecycleOwner(),
                new CoinsObserver(this, 2));
        LiveDataHolder.INSTANCE.getPricesLiveData().f(getViewLifecycleOwner(),
                new PricesObserver(this, view));
        LiveDataHolder.INSTANCE.getMarketCapLiveData().f(getViewLifecycleOwner(),
                new MarketCapObserver(this, view, 1));
        LiveDataHolder.INSTANCE.getUpdateLiveData().f(getViewLifecycleOwner(),
                new UpdateObserver(this, 2));
    }

    @Override
    public final int getTitle() {
        return R.string.label_coins;
    }

    @Override
    public final void filter(final String query) {
        CoinsManager.INSTANCE.setSearchQuery(query);
        // Only queries of two or more characters start a search; a single character or an empty
        // string clears the stored query and leaves search mode.
        if (query.length() > 1) {
            CoinsManager.INSTANCE.setMode(CoinsManager.ListMode.SEARCH);
            CoinsManager.INSTANCE.setSearchQuery(query);
            CoinsManager.INSTANCE.search(query, null);
        } else {
            CoinsManager.INSTANCE.setSearchQuery("");
            // The fallback mode depends on visibility: COINS while this fragment's view is shown,
            // FAVORITES otherwise, including when the view is null.
            CoinsManager.INSTANCE.setMode(getView() != null && getView().isShown() ?
                    CoinsManager.ListMode.COINS : CoinsManager.ListMode.FAVORITES);
        }
        if (coinsAdapter != null) {
            coinsAdapter.filter(query);
            // The empty state is only hidden here, never shown, so an empty filter result keeps
            // whatever empty state was already set.
            if (coinsAdapter.getItemCount() > 0) {
                setEmptyVisible(false);
            }
        }
    }

    @Override
    public final void setupList() {
        ResourceDimensionUtils.setupSwipeRefresh(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this, 1));
        CoinsManager.INSTANCE.setUpdateListener(new PositionCallback(this, 2));
        LoadCallback callback = null;
        // A loading indicator and load callback are only set up when no coins are cached yet;
        // otherwise the cached list stays on screen and refresh happens quietly.
        if (CoinsManager.INSTANCE.getCoinsMap().isEmpty()) {
            setLoading(true);
            callback = new CoinsLoadCallback(this);
        }
        // Loads the coins and starts the periodic refresh
        CoinsManager.INSTANCE.scheduleRefresh(context, callback);
    }

    @Override
    public final void onListUpdated() {
        setLoading(true);
        CoinsManager.INSTANCE.loadCoins(new LoadCallback() {
            @Override
            public void onSuccess() {
                setLoading(false);
            }

            @Override
            public void onError() {
                setLoading(false);
                // On error, the coins view is made visible only when nothing is cached, so a
                // failed refresh never replaces a list that already has data.
                if (CoinsManager.INSTANCE.getCoinsMap().isEmpty()) {
                    setCoinsVisible(true);
                }
            }
        });
        // Pull-to-refresh also broadcasts "update.market.cap", so receivers of that action refresh
        // together with the list.
        context.sendBroadcast(new Intent("update.market.cap"));
    }
}
