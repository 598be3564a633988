/*
 * A two-argument callback whose meaning depends on kind. Kind 0 orders coin list items for
 * sorting. Kinds 1 and 2 handle a list ad click for one of two home fragments. Kind 3 stores
 * coroutine context elements into an array. Kind 4 passes two bitmaps to a push notification
 * handler. Any other kind shifts a search bar as a list scrolls. receiver and outer are cast per
 * kind on every call, so their types must match the kind chosen at construction.
 */
package app.coins

import app.analytics.AnalyticsTracker
import analytics.isActivityOnTop
import analytics.setMargins
import android.content.Context
import android.graphics.Bitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.api.ApiClient
import app.ui.binding.SearchScreenBinding
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeCoinsListFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeTopGainersLosersFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHistoryFragment
import filters.CoinSortType
import filters.PercentChangePeriod
import io.intercom.android.sdk.m5.push.IntercomNotificationHandler
import io.intercom.android.sdk.m5.push.IntercomPushData
import items.CoinListItem
import items.ListItem
import items.ListItemType
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import app.di2.SortOrder

// Two-argument callback whose behaviour is selected by [kind]
class CoinListLambda(val kind: Int, val receiver: Any?, val outer: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
0 -> {
            val first = p1 as ListItem
            val second = p2 as ListItem
            val adapter = receiver as CoinListAdapter
            // Only a pair of two coin items is ordered. A pair involving any other item type
            // returns 0.
            if (first.type == ListItemType.COIN && second.type == ListItemType.COIN) {
                val firstCoinItem = first as CoinListItem
                val secondCoinItem = second as CoinListItem
                // direction multiplies every branch below, including the custom-coin case, so rank
                // 3 against rank 5 gives a negative result for ascending order and a positive one
                // for DESC.
                val direction = if (adapter.sortOrder == SortOrder.DESC) -1 else 1
                val sortType = outer as CoinSortType?
                val firstCoin = firstCoinItem.coin
                val secondCoin = secondCoinItem.coin
                if (sortType == null) {
                    // A custom coin compares greater than a ranked coin, times the direction;
                    // two custom coins compare equal.
                    direction * (if (firstCoin.isCustomCoin() || secondCoin.isCustomCoin()) firstCoin.isCustomCoin().compareTo(secondCoin.isCustomCoin()) else firstCoin.rank.compareTo(secondCoin.rank))
                } else {
                    // The currency symbol is read once per comparison and passed to both coins'
                    // price and percent-change lookups, so both values use the same currency.
                    val currencySymbol = adapter.userSettings.getCurrencySymbol()
                    direction * when (sortType) {
                        CoinSortType.NAME -> firstCoin.name.compareTo(secondCoin.name)
                        CoinSortType.PRICE -> firstCoin.getPriceForSort(currencySymbol).compareTo(secondCoin.getPriceForSort(currencySymbol))
                        CoinSortType.MARKET_CAP -> firstCoin.getMarketCapUsd().compareTo(secondCoin.getMarketCapUsd())
                        CoinSortType.VOLUME_24H -> firstCoin.getVolumeUsd24H().compareTo(secondCoin.getVolumeUsd24H())
                        CoinSortType.AVAILABLE_SUPPLY -> firstCoin.getAvailableSupply().compareTo(secondCoin.getAvailableSupply())
                        CoinSortType.PERCENT_CHANGE -> {
                            val timeFrame = adapter.timeFrameFilter
                            // OneHour and OneWeek each compare their own change field. Any other
                            // period compares the 24-hour change.
                            when (timeFrame) {
                                PercentChangePeriod.OneHour -> firstCoinItem.percentChange1h(currencySymbol).compareTo(secondCoinItem.percentChange1h(currencySymbol))
                                else -> when (timeFrame) {
                                    PercentChangePeriod.OneWeek -> firstCoinItem.percentChange1w(currencySymbol).compareTo(secondCoinItem.percentChange1w(currencySymbol))
                                    else -> firstCoinItem.percentChange24h(currencySymbol).compareTo(secondCoinItem.percentChange24h(currencySymbol))
                                }
                            }
                        }
                        else -> firstCoin.rank.compareTo(secondCoin.rank)
                    }
                }
            } else {
                // Headers or other non-coin items count as equal to everything here, so sorting
                // gives them no relative order.
                0
            }
        }
1 -> {
            val adId = p1 as String
            val adLink = p2 as String
            val view = receiver as RecyclerView
            val fragment = outer as HomeCoinsListFragment
            val context = view.context
            // The ad click is handled only when the view has a context and isActivityOnTop reports
            // HomeActivity for it. Otherwise the callback does nothing and returns Unit.
            if (context != null && isActivityOnTop(context, HomeActivity::class.java)) {
                fragment.onListAdClick()
                AnalyticsTracker.trackAdImpression("list_ad", adId)
                ApiClient.instance.getIfValid(adLink)
            }
            Unit
        }
// Does the same as kind 1, but notifies the top gainers and losers fragment instead.
2 -> {
            val adId = p1 as String
            val adLink = p2 as String
            val view2 = receiver as RecyclerView
            val fragment = outer as HomeTopGainersLosersFragment
            val context2 = view2.context
            if (context2 != null && isActivityOnTop(context2, HomeActivity::class.java)) {
                fragment.onListAdClick()
                AnalyticsTracker.trackAdImpression("list_ad", adId)
                ApiClient.instance.getIfValid(adLink)
            }
            Unit
        }
3 -> {
            p1 as Unit
            val element = p2 as CoroutineContext.Element
            val counter = outer as Ref.IntRef
            // The counter is incremented before the write, so the nth element lands at index n-1.
            // The array needs at least as many slots as the elements passed in, in the order they
            // arrive, with a Unit accumulator as p1.
            counter.element = counter.element + 1
            (receiver as Array<CoroutineContext>)[counter.element - 1] = element
            Unit
        }
4 -> {
            // The callback's result is whatever the handler call returns, not Unit.
            val bitmap = p1 as Bitmap?
            val bitmap2 = p2 as Bitmap?
            IntercomNotificationHandler.c(receiver as Context, outer as IntercomPushData.DeepLinkPushData, bitmap, bitmap2)
        }
else -> {
            p1 as Int
            p2 as Int
            val binding = receiver as SearchScreenBinding
            val fragment = outer as PortfolioHistoryFragment
            // The margin is changed only when the d1() check is below 10 and isLoadingMore is
            // false. Otherwise the bar keeps the margin it last had.
            if ((binding.listView.layoutManager as LinearLayoutManager).d1() < 10 && fragment.isLoadingMore.not()) {
                // Moves the search bar up together with the scrolled list
                val searchLayout = binding.searchLayoutPortfoliosHistory
                // The top margin is the negated scroll offset, so a list scrolled by 40 pixels
                // gives a margin of -40.
                searchLayout.setMargins(null, -binding.listView.computeVerticalScrollOffset(), null, null)
            }
            Unit
        }
}
}
