/*
 * Shows the user's favorite coins along with a separate price map, using FavoritesManager for data
 * and refreshes instead of the main coin list. LiveData observers on the manager's coins, prices
 * and error streams are bound to the view lifecycle. onLoadStarted and onLoadFinished copy the
 * manager's current favorites into this fragment's own list and map, then hand those to the
 * adapter. onResume also sets CoinsManager's update type to FAVORITES.
 */
package com.fenmetix.crypto.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.ExchangePrice;
import com.fenmetix.crypto.portfolio.R;

import homeactions.FavoritesFetchCallback;
import homeactions.FavoritesObserver;

import observers.UpdateObserver;

import util.ResourceDimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fenmetix.crypto.managers.CoinsManager;
import com.fenmetix.crypto.managers.FavoritesManager;

public class FavoritesFragment extends BaseCoinsFragment {

    public static final int defaultFlag = 0;

    /**
     * Copies owned by the fragment and given to the adapter. applyFavorites refills them in place,
     * so the adapter always receives these same instances.
     */
    public final ArrayList<Coin> coins = new ArrayList<>();
    public final HashMap<String, ExchangePrice> prices = new HashMap<>();

    @Override
    public final void prepareData() {

    }

    @Override
    public final void onLoadStarted() {
        applyFavorites(FavoritesManager.INSTANCE.getFavoriteCoins(), FavoritesManager.INSTANCE.getFavoritePrices());
    }

    @Override
    public final void onLoadFinished() {
        updateSortColumns();
        applyFavorites(FavoritesManager.INSTANCE.getFavoriteCoins(), FavoritesManager.INSTANCE.getFavoritePrices());
    }

    public final void applyFavorites(final List<Coin> favoriteCoins, final Map<String, ExchangePrice> favoritePrices) {
        // The identity checks guard against being passed these very collections, since clearing
        // coins and then adding it to itself would leave it empty.
        if (coins != favoriteCoins) {
            coins.clear();
            coins.addAll(favoriteCoins);
        }
        if (prices != favoritePrices) {
            prices.clear();
            prices.putAll(favoritePrices);
        }
        // Unlike the coins list, a price map is passed here and both flags are true.
        coinsAdapter.setItems(coins, prices, true, true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        CoinsManager.getInstance().setWhatToUpdate(CoinsManager.Type.FAVORITES);
        // Fetches only if the last favorites update is at least 3000 ms old, the same rule the
        // coins list uses, but without checking for a view.
        if (System.currentTimeMillis() - FavoritesManager.INSTANCE.getLastUpdateTime() >= 3000) {
            FavoritesManager.INSTANCE.fetch(null);
        }
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FavoritesManager.INSTANCE.getCoinsLiveData().observe(getViewLifecycleOwner(),
                new FavoritesObserver(this, 0));
        FavoritesManager.INSTANCE.getPricesLiveData().observe(getViewLifecycleOwner(),
                new UpdateObserver(this, 3));
        FavoritesManager.INSTANCE.getErrorLiveData().observe(getViewLifecycleOwner(),
                new FavoritesObserver(this, 1));
    }

    @Override
    public final int getPageTitle() {
        return R.string.label_favorites;
    }

    @Override
    public final void filter(final String query) {
        // Only filters inside the adapter. There is no server search and no change to the empty
        // state, and the adapter must already exist.
        coinsAdapter.filter(query);
    }

    @Override
    public final void setupList() {
        // No coin update listener is registered and no manager is started here, so data arrives
        // only through the observers and fetch calls.
        ResourceDimensionUtils.setupSwipeRefresh(swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::onListUpdated);
    }

    @Override
    public final void onListUpdated() {
        setLoading(true);
        // The broadcast goes out at once, without waiting for the favorites fetch to finish.
        FavoritesManager.INSTANCE.fetch(new FavoritesFetchCallback(this, 0));
        requireContext().sendBroadcast(new Intent("update.market.cap"));
    }
}
