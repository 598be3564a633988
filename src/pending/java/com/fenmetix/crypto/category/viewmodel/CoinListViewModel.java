package com.fenmetix.crypto.category.viewmodel;

import com.walletconnect.au1;
import com.walletconnect.bmc;
import com.walletconnect.bu1;
import com.walletconnect.cu1;
import com.walletconnect.du1;
import com.walletconnect.emc;
import com.walletconnect.fu1;
import com.walletconnect.hs1;
import com.walletconnect.ls9;
import com.walletconnect.lz1;
import com.walletconnect.m2c;
import com.walletconnect.mwc;
import com.walletconnect.q45;
import com.walletconnect.rhf;
import com.walletconnect.s1b;
import com.walletconnect.snd;
import com.walletconnect.tr8;
import com.walletconnect.v2c;
import com.walletconnect.v2c$e;
import com.walletconnect.vt1;
import com.walletconnect.wt1;
import com.walletconnect.x77;
import com.walletconnect.xt1;
import com.walletconnect.yk6;
import com.walletconnect.yn0;
import com.walletconnect.yt1;
import com.walletconnect.z7e;
import com.walletconnect.zt1;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the unfiltered coins in allCoins and the current sort and search, and publishes the
 * filtered, sorted result to coinList.
 */
public final class CoinListViewModel extends yn0 {
    public final z7e coinRepository;
    public final emc resourceProvider;
    public final hs1 preferenceStore;
    public final fu1 currencyModel;
    public final tr8<List<du1>> coinList = new tr8<>();
    public final tr8<snd<Integer, Integer, Integer>> sortIndicator = new tr8<>();
    /**
     * An empty query keeps every coin in SearchFilter.
     */
    public String searchQuery = "";
    public ArrayList allCoins = new ArrayList<>();
    public bmc sortType = bmc.d.a.a;

    public CoinListViewModel(z7e coinRepository, emc resourceProvider, hs1 preferenceStore, fu1 currencyModel) {
        this.coinRepository = coinRepository;
        this.resourceProvider = resourceProvider;
        this.preferenceStore = preferenceStore;
        this.currencyModel = currencyModel;
    }

    /**
     * When shouldFormat is true, each item gets a fresh formatted price from the currency model.
     * When it is false, items pass through as they are, which is what a sort change uses.
     */
    public final void refreshCoinList(boolean shouldFormat) {
        // Apply price formatting and search filtering
        tr8<List<du1>> liveData = coinList;
        final class SearchFilter extends x77 implements q45 {
            public SearchFilter() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                du1 it = (du1) o;
                yk6.i(it, "it");
                // An empty query matches everything. Otherwise the query is tested against the
                // name (d) and the symbol (e) with the flag set to true.
                return searchQuery.isEmpty()
                        || mwc.d2(it.d, searchQuery, true)
                        || mwc.d2(it.e, searchQuery, true);
            }
        }
        // Formatting is applied before the filter, so SearchFilter sees the items PriceFormatter
        // returns.
        m2c filtered = v2c.T0(v2c.b1(lz1.a2(allCoins), new PriceFormatter(shouldFormat, this)), new SearchFilter());

        // Apply sorting
        bmc sort = sortType;
        yk6.i(sort, "sortType");
        v2c$e sorted;
        if (yk6.d(sort, bmc.d.a.a)) {
            sorted = new v2c$e(filtered, new vt1());
        } else if (yk6.d(sort, bmc.d.b.a)) {
            sorted = new v2c$e(filtered, new zt1());
        } else if (yk6.d(sort, bmc.b.a.a)) {
            sorted = new v2c$e(filtered, new wt1());
        } else if (yk6.d(sort, bmc.b.b.a)) {
            sorted = new v2c$e(filtered, new au1());
        } else if (yk6.d(sort, bmc.a.a.a)) {
            sorted = new v2c$e(filtered, new xt1());
        } else if (yk6.d(sort, bmc.a.b.a)) {
            sorted = new v2c$e(filtered, new bu1());
        } else if (yk6.d(sort, bmc.c.a.a)) {
            sorted = new v2c$e(filtered, new yt1());
        } else {
            // Each of the eight sort values has its own comparator. Any other value ends in rhf
            // instead of an unsorted list.
            if (!yk6.d(sort, bmc.c.b.a)) {
                throw new rhf(2);
            }
            sorted = new v2c$e(filtered, new cu1());
        }

        // Publishes a new list. allCoins is not reordered or filtered here.
        liveData.m(v2c.i1(sorted));
    }

    /**
     * Maps a tapped header to a sort. Tapping a different column picks its b variant, and tapping
     * the same column again switches between b and a. For example, from bmc.a.b.a a tap on 24h
     * gives bmc.a.a.a, and a second tap gives bmc.a.b.a.
     */
    public final void onSortSelected(int viewId) {
        z7e repository = coinRepository;
        bmc currentSort = sortType;
        Objects.requireNonNull(repository);
        yk6.i(currentSort, "currentSort");
        // Selecting the same column again toggles its direction
        bmc newSort;
        switch (viewId) {
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_24h_coin_list:
                if (currentSort instanceof bmc.a) {
                    newSort = bmc.a.b.a;
                    if (yk6.d(currentSort, newSort)) {
                        newSort = bmc.a.a.a;
                    }
                    break;
                }
                newSort = bmc.a.b.a;
                break;
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_name_coin_list:
                if (currentSort instanceof bmc.b) {
                    newSort = bmc.b.b.a;
                    if (yk6.d(currentSort, newSort)) {
                        newSort = bmc.b.a.a;
                    }
                    break;
                }
                newSort = bmc.b.b.a;
                break;
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_price_coin_list:
                if (currentSort instanceof bmc.c) {
                    newSort = bmc.c.b.a;
                    if (yk6.d(currentSort, newSort)) {
                        newSort = bmc.c.a.a;
                    }
                    break;
                }
                newSort = bmc.c.b.a;
                break;
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_rank_coin_list:
                if (currentSort instanceof bmc.d) {
                    newSort = bmc.d.b.a;
                    if (yk6.d(currentSort, newSort)) {
                        newSort = bmc.d.a.a;
                    }
                    break;
                }
                newSort = bmc.d.b.a;
                break;
            default:
                // Unknown ids throw before sortType is touched, so the current sort stays as it
                // was.
                throw new IllegalArgumentException(s1b.l("There is no handling for viewId: ", viewId));
        }
        // Set before the indicator and refresh so both use the new order.
        sortType = newSort;
        Objects.requireNonNull(resourceProvider);
        ls9<Integer, Integer> indicator;
        // The first value is 0 for rank and name and 1 for 24h and price. The a variants get the
        // down-to-up arrow and the b variants get up-to-down.
        if (yk6.d(newSort, bmc.d.a.a) || yk6.d(newSort, bmc.b.a.a)) {
            indicator = new ls9<>(0, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_down_to_up);
        } else if (yk6.d(newSort, bmc.a.a.a) || yk6.d(newSort, bmc.c.a.a)) {
            indicator = new ls9<>(1, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_down_to_up);
        } else if (yk6.d(newSort, bmc.d.b.a) || yk6.d(newSort, bmc.b.b.a)) {
            indicator = new ls9<>(0, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_up_to_down);
        } else {
            if (!yk6.d(newSort, bmc.a.b.a) && !yk6.d(newSort, bmc.c.b.a)) {
                throw new rhf(2);
            }
            indicator = new ls9<>(1, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_up_to_down);
        }
        sortIndicator.m(new snd<>(viewId, indicator.a, indicator.b));
        // Passes false so a sort change does not recompute prices.
        refreshCoinList(false);
    }

}
