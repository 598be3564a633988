/*
 * Handles the answer to the single-coin request sent by CoinDetailsActivity.fetchCoin and writes
 * it back into that activity. On success it merges the returned values into the view-model coin
 * and republishes it through coinLiveData. It updates the trade button if a Config is already
 * loaded, refreshes the header views, rebuilds the tabs if asked and repaints the header colour.
 * On error it keeps the coin it has and only rebuilds tabs if asked. Both paths update the first
 * pager page only when it is a visible CoinInfoFragment.
 */
package com.fenmetix.crypto.coin_details;

import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity;
import com.fenmetix.crypto.coin_details.coin_info.CoinInfoFragment;
import com.fenmetix.crypto.home.BaseHomeFragment;
import com.fenmetix.crypto.models.Coin;

import ads.actions.AppGlobals;
import app.ads2.Config;

import zk.ApiCallback;

public final class CoinDataCallback extends ApiCallback {
    /**
     * onCreate passes true whenever it fetches a missing or partly coin; refreshUi skips setupTabs
     * for such a coin, so the tabs are built from here.
     */
    public final boolean val$reloadTabs;
    public final CoinDetailsActivity val$activity;

    public CoinDataCallback(boolean pBool, CoinDetailsActivity pActivity) {
        super();
        val$reloadTabs = pBool;
        val$activity = pActivity;
    }

    @Override
    public final void onError(String pError) {
        if (val$reloadTabs) {
            val$activity.setupTabs();
        }
        // pagerAdapter stays null until setupTabs has run once; the instanceof test below is then
        // false and no page is touched.
        BaseHomeFragment fragment1 = null;
        if (val$activity.pagerAdapter != null) {
            fragment1 = (BaseHomeFragment) val$activity.pagerAdapter.getFragment(0);
        }
        if (fragment1 instanceof CoinInfoFragment) {
            CoinInfoFragment coinInfoFragment = (CoinInfoFragment) fragment1;
            if (coinInfoFragment.isVisible()) {
                coinInfoFragment.setCoin(val$activity.getViewModel().getCoin());
            }
        }
    }

    @Override
    public final void onSuccess(Coin coin) {
        // Merging comes first because every later step here reads the view-model coin.
        val$activity.getViewModel().getCoin().updateValuesFromJson(coin);
        val$activity.coinLiveData.setValue(val$activity.getViewModel().getCoin());
        final Config config = AppGlobals.INSTANCE.getConfigState().getValue();
        if (config != null) {
            CoinDetailsActivity.updateTradeCoinButton(val$activity, config);
        }
        val$activity.refreshUi();
        if (val$reloadTabs) {
            val$activity.setupTabs();
        }
        BaseHomeFragment fragment1 = null;
        if (val$activity.pagerAdapter != null) {
            fragment1 = (BaseHomeFragment) val$activity.pagerAdapter.getFragment(0);
        }
        if (fragment1 instanceof CoinInfoFragment) {
            CoinInfoFragment coinInfoFragment = (CoinInfoFragment) fragment1;
            if (coinInfoFragment.isVisible()) {
                coinInfoFragment.setCoin(val$activity.getViewModel().getCoin());
                coinInfoFragment.updateErrorLabel();
                // isAveragePriveLia picks the chart refresh: only the chart header when true, the
                // chart prices otherwise.
                if (coinInfoFragment.isAveragePriveLia()) {
                    coinInfoFragment.updateChartHeader();
                } else {
                    coinInfoFragment.updateChartPrices();
                }
            }
        }
        val$activity.updateHeaderColor();
    }
}
