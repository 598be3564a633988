/*
 * Keeps a category's coin list, search text and sort order, and publishes the visible list and the
 * sort-header state through LiveData. refreshCoinList runs allCoins through PriceFormatter, keeps
 * items matching searchQuery, orders them by sortType and posts a new list to coinList.
 * onSortSelected turns a header tap into a new sortType, posts a (viewId, column group, arrow
 * drawable) triple to sortIndicator, then refreshes without formatting. allCoins and searchQuery
 * are public and read again at each refresh, so callers set them first and then call
 * refreshCoinList.
 */
package com.fenmetix.crypto.category.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.context.PreferenceStore;
import app.holders.StringProvider;

import com.walletconnect.CategoryCoinRepository;
import com.walletconnect.CoinListItem;
import com.walletconnect.CoinListMapper;
import com.walletconnect.CoinSortType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public final class CoinListViewModel extends ViewModel {
    public final CategoryCoinRepository coinRepository;
    public final StringProvider resourceProvider;
    public final PreferenceStore preferenceStore;
    /**
     * PriceFormatter reads this mapper's currencyRepository as CurrencySettings to get the rate
     * and currency used for formatted prices.
     */
    public final CoinListMapper currencyModel;
    public final MutableLiveData<List<CoinListItem>> coinList = new MutableLiveData<>();
    /**
     * Holds the tapped view id, 0 for the rank and name headers or 1 for the 24h and price
     * headers, and the arrow drawable id. Only onSortSelected sets it.
     */
    public final MutableLiveData<Triple<Integer, Integer, Integer>> sortIndicator = new MutableLiveData<>();
    public String searchQuery = "";
    /**
     * Base items for every refresh: the sequence steps only read this list, and formatting builds
     * new items, so repeated refreshes start from the same prices.
     */
    public ArrayList<CoinListItem> allCoins = new ArrayList<>();
    /**
     * Starts at Rank.Ascending, so the first tap on the rank header yields Rank.Descending, not a
     * toggle back to Ascending.
     */
    public CoinSortType sortType = CoinSortType.Rank.Ascending.INSTANCE;

    public CoinListViewModel(CategoryCoinRepository coinRepository, StringProvider resourceProvider, PreferenceStore preferenceStore, CoinListMapper currencyModel) {
        this.coinRepository = coinRepository;
        this.resourceProvider = resourceProvider;
        this.preferenceStore = preferenceStore;
        this.currencyModel = currencyModel;
    }

    /**
     * true converts and formats each price with the current rate; false passes items from allCoins
     * through as they are.
     */
    public final void refreshCoinList(boolean shouldFormat) {
        // Apply price formatting and search filtering
        MutableLiveData<List<CoinListItem>> liveData = coinList;
        // Reads searchQuery through the enclosing instance when invoked, which happens lazily
        // while the sequence is collected, not when the filter is built.
        final class SearchFilter extends Lambda implements Function1 {
            public SearchFilter() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                CoinListItem it = (CoinListItem) o;
                Intrinsics.checkNotNullParameter(it, "it");
                // An empty query matches everything. Otherwise the query is tested against the
                // name and the symbol with the flag set to true.
                return searchQuery.isEmpty()
                        || StringsKt.contains(it.name, searchQuery, true)
                        || (it.symbol != null && StringsKt.contains(it.symbol, searchQuery, true));
            }
        }
        // Nothing runs yet: the sequence is lazy, and mapping then filtering happens item by item
        // when sortedWith collects it. Items are formatted before the search test, which only
        // looks at name and symbol.
        Sequence<CoinListItem> filtered = SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence(allCoins), new PriceFormatter(shouldFormat, this)), new SearchFilter());

        // Apply sorting
        CoinSortType sort = sortType;
        Intrinsics.checkNotNullParameter(sort, "sortType");
        Sequence<CoinListItem> sorted;
        if (Intrinsics.areEqual(sort, CoinSortType.Rank.Ascending.INSTANCE)) {
            // Lower rank first; the sort is stable, so coins with equal rank keep their allCoins
            // order.
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparingInt((CoinListItem c) -> c.rank));
        } else if (Intrinsics.areEqual(sort, CoinSortType.Rank.Descending.INSTANCE)) {
            // reversed() flips the whole comparator, so the largest rank number comes first.
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparingInt((CoinListItem c) -> c.rank).reversed());
        } else if (Intrinsics.areEqual(sort, CoinSortType.Name.Ascending.INSTANCE)) {
            // Case is ignored, so "aave" sorts before "Bitcoin" and "bitcoin" ties with "Bitcoin".
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparing((CoinListItem c) -> c.name, String.CASE_INSENSITIVE_ORDER));
        } else if (Intrinsics.areEqual(sort, CoinSortType.Name.Descending.INSTANCE)) {
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparing((CoinListItem c) -> c.name, String.CASE_INSENSITIVE_ORDER).reversed());
        } else if (Intrinsics.areEqual(sort, CoinSortType.Change24h.Ascending.INSTANCE)) {
            // comparingDouble uses Double.compare, so NaN sorts after every number and -0.0 before
            // 0.0.
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparingDouble((CoinListItem c) -> c.percentChange24h));
        } else if (Intrinsics.areEqual(sort, CoinSortType.Change24h.Descending.INSTANCE)) {
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparingDouble((CoinListItem c) -> c.percentChange24h).reversed());
        } else if (Intrinsics.areEqual(sort, CoinSortType.Price.Ascending.INSTANCE)) {
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparingDouble((CoinListItem c) -> c.price));
        } else {
            // Each of the eight sort values has its own comparator. Any other value ends in NoWhenBranchMatchedException
            // instead of an unsorted list.
            if (!Intrinsics.areEqual(sort, CoinSortType.Price.Descending.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            sorted = SequencesKt.sortedWith(filtered, Comparator.comparingDouble((CoinListItem c) -> c.price).reversed());
        }

        // setValue must run on the main thread; observers get a new list on each call.
        liveData.setValue(SequencesKt.toList(sorted));
    }

    /**
     * Maps a tapped header to a sort. Tapping a different column picks its Descending, and tapping
     * the same column again switches between Descending and Ascending. For example, from CoinSortType.Change24h.Descending
     * a tap on 24h gives CoinSortType.Change24h.Ascending.INSTANCE, and a second tap gives CoinSortType.Change24h.Descending.INSTANCE.
     */
    public final void onSortSelected(int viewId) {
        CategoryCoinRepository repository = coinRepository;
        CoinSortType currentSort = sortType;
        Objects.requireNonNull(repository);
        Intrinsics.checkNotNullParameter(currentSort, "currentSort");
        // Selecting the same column again toggles its direction
        CoinSortType newSort;
        // Only the four header ids are accepted; any other id throws IllegalArgumentException
        // before sortType is changed.
        switch (viewId) {
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_24h_coin_list:
                if (currentSort instanceof CoinSortType.Change24h) {
                    newSort = CoinSortType.Change24h.Descending.INSTANCE;
                    if (Intrinsics.areEqual(currentSort, newSort)) {
                        newSort = CoinSortType.Change24h.Ascending.INSTANCE;
                    }
                    break;
                }
                newSort = CoinSortType.Change24h.Descending.INSTANCE;
                break;
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_name_coin_list:
                if (currentSort instanceof CoinSortType.Name) {
                    newSort = CoinSortType.Name.Descending.INSTANCE;
                    if (Intrinsics.areEqual(currentSort, newSort)) {
                        newSort = CoinSortType.Name.Ascending.INSTANCE;
                    }
                    break;
                }
                newSort = CoinSortType.Name.Descending.INSTANCE;
                break;
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_price_coin_list:
                if (currentSort instanceof CoinSortType.Price) {
                    newSort = CoinSortType.Price.Descending.INSTANCE;
                    if (Intrinsics.areEqual(currentSort, newSort)) {
                        newSort = CoinSortType.Price.Ascending.INSTANCE;
                    }
                    break;
                }
                newSort = CoinSortType.Price.Descending.INSTANCE;
                break;
            case com.fenmetix.crypto.portfolio.R.id.tv_sort_by_rank_coin_list:
                if (currentSort instanceof CoinSortType.Rank) {
                    newSort = CoinSortType.Rank.Descending.INSTANCE;
                    if (Intrinsics.areEqual(currentSort, newSort)) {
                        newSort = CoinSortType.Rank.Ascending.INSTANCE;
                    }
                    break;
                }
                newSort = CoinSortType.Rank.Descending.INSTANCE;
                break;
            default:
                throw new IllegalArgumentException("There is no handling for viewId: " + viewId);
        }
        // Stored before the indicator and refresh, so refreshCoinList at the end sorts by the new
        // order.
        sortType = newSort;
        Objects.requireNonNull(resourceProvider);
        Pair<Integer, Integer> indicator;
        // The first value is 0 for rank and name and 1 for 24h and price. The Ascending variants get the
        // down-to-up arrow and the Descending variants get up-to-down.
        if (Intrinsics.areEqual(newSort, CoinSortType.Rank.Ascending.INSTANCE) || Intrinsics.areEqual(newSort, CoinSortType.Name.Ascending.INSTANCE)) {
            indicator = new Pair<>(0, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_down_to_up);
        } else if (Intrinsics.areEqual(newSort, CoinSortType.Change24h.Ascending.INSTANCE) || Intrinsics.areEqual(newSort, CoinSortType.Price.Ascending.INSTANCE)) {
            indicator = new Pair<>(1, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_down_to_up);
        } else if (Intrinsics.areEqual(newSort, CoinSortType.Rank.Descending.INSTANCE) || Intrinsics.areEqual(newSort, CoinSortType.Name.Descending.INSTANCE)) {
            indicator = new Pair<>(0, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_up_to_down);
        } else {
            if (!Intrinsics.areEqual(newSort, CoinSortType.Change24h.Descending.INSTANCE) && !Intrinsics.areEqual(newSort, CoinSortType.Price.Descending.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            indicator = new Pair<>(1, com.fenmetix.crypto.portfolio.R.drawable.animated_vector_arrow_up_to_down);
        }
        // Example: tapping price while sorted by rank gives Price.Descending, so the triple is
        // (price view id, 1, up-to-down arrow).
        sortIndicator.setValue(new Triple<>(viewId, indicator.getFirst(), indicator.getSecond()));
        // Passes false, so the list after a sort change is built from allCoins items without a new
        // currency conversion.
        refreshCoinList(false);
    }

}
