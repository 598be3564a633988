/*
 * Serves as the observer and click callback for a HomeCoinsListFragment, with the kind chosen at
 * construction picking the branch that runs. The branches push filtered coins into the adapter,
 * react to list and top ads, reload on sort or refresh signals, lay out the sort columns from user
 * settings, and switch loading and disabled states on the binding. The column branch also
 * registers a kind 1 handler as an observer of AppGlobals.listAdLiveData, so ad updates come back
 * into this class. Only that branch reads or writes adObserverOwner.
 */
package app.home.coinlist

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.LifecycleOwner
import app.ads2.AdPlacement
import app.ads2.ListAd
import app.ads2.TopAd
import app.analytics.hideView
import app.analytics.showView
import app.callbacks2.ActionLambda
import app.callbacks2.LiveDataCallbackAdapter
import app.callbacks2.ViewModelResponseCallback
import ads.actions.AppGlobals
import app.items.CoinListItem
import net.api.ApiClient
import app.sorting.CoinSortType
import com.fenmetix.crypto.ads.TopAdView
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.home.old_home.coin_list.fragment.HomeCoinsListFragment
import com.fenmetix.crypto.models.Coin
import com.simform.refresh.SSPullToRefreshLayout

class HomeCoinsListHandler(
    private val fragment: HomeCoinsListFragment,
    private val kind: Int
) :
    Function1<Any?, Any?> {
    /**
     * Holds the view lifecycle owner that the list-ad observer was last registered with. It lives
     * per handler instance, so a second handler of kind 4 would register its own observer.
     */
    private var adObserverOwner: LifecycleOwner? = null

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // A null list is ignored and the adapter keeps its current items. An empty list
                // still clears the adapter and turns the empty state on.
                val filteredCoins = p1 as ArrayList<Coin>?
                if (filteredCoins != null) {
                    val items = filteredCoins.map {
                        CoinListItem(it, null)
                    }
                    fragment.setEmptyState(items.isEmpty())
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        adapter.items.clear()
                        adapter.items.addAll(items)
                        // Applying the adapter's current column and order again keeps the new
                        // items sorted as before the full redraw.
                        adapter.applySort(adapter.sortColumn, adapter.sortOrder)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            1 -> {
                val newValue = p1 as ListAd?
                if (newValue?.adWebViewUrl == null) {
                    val coinIds = AppGlobals.coinIdsLiveData
                    if (!(coinIds.value as Collection<*>?).isNullOrEmpty()) {
                        val viewModel = fragment.coinListViewModel()
                        val ids = coinIds.value as List<*>?
                        if (!ids.isNullOrEmpty()) {
                            ApiClient.instance.getCoinsByIds(
                                ids.joinToString(",", transform = ActionLambda(10)),
                                ViewModelResponseCallback(viewModel, 5)
                            )
                        }
                    } else {
                        fragment.adapter?.setAds(fragment.requireContext(), newValue, null, null)
                    }
                }
            }

            2 -> {
                val newValue = p1 as TopAd?
                (fragment.binding().lineChartTwo as TopAdView).setAd(newValue, AdPlacement.Home)
            }

            3 -> {
                val newValue = p1 as String?
                // A set flag swallows one reload and is then cleared
                if (fragment.coinListViewModel().isSortAscending) {
                    fragment.coinListViewModel().isSortAscending = false
                } else {
                    // A change that arrives while the fragment is not resumed is dropped, not kept
                    // for later.
                    if (fragment.isResumed) {
                        fragment.reloadData()
                    }
                }
            }

            4 -> {
                val position = p1 as Unit
                // Without saved UI settings the columns default to market cap, percent change and
                // price, in that order.
                val uiColumns = mutableListOf<Int>()
                val uiSetting = BaseKtFragment.userSettings().uiSetting
                if (uiSetting != null) {
                    uiColumns.addAll(uiSetting.uiColumns)
                } else {
                    uiColumns.add(CoinSortType.MARKET_CAP.value)
                    uiColumns.add(CoinSortType.PERCENT_CHANGE.value)
                    uiColumns.add(CoinSortType.PRICE.value)
                }

                // starIcon is shown only when one of the chosen columns is percent change.
                fragment.binding().starIcon.visibility =
                    if (uiColumns.contains(CoinSortType.PERCENT_CHANGE.value))
                        View.VISIBLE
                    else
                        View.GONE

                val columns =
                    arrayOfNulls<CoinSortType>(uiColumns.size)
                // Columns beyond the available label views are skipped and stay null in columns.
                // For example, three columns and four label views fill labels 0 to 2, and the next
                // loop hides label 3. Three columns and two label views leave columns[2] null and
                // hide nothing.
                for (i in uiColumns.indices) {
                    if (fragment.sortLabelViews.size <= i) {
                        continue
                    }

                    columns[i] = CoinSortType.fromValue(uiColumns[i])
                    fragment.sortLabelViews[i].showView()
                    (fragment.sortLabelViews[i] as TextView).text = fragment.coinListViewModel()
                        .getSortLabel(columns[i], fragment.coinListViewModel().getTimeFrameFilter())
                }

                for (i in columns.size until fragment.sortLabelViews.size) {
                    fragment.sortLabelViews[i].hideView()
                }

                // The adapter receives the same array, null entries included.
                fragment.adapter?.sortTypes = columns
                val lifecycleOwner = fragment.viewLifecycleOwner
                // Adds the ad observer once per view lifecycle, tied to that lifecycle.
                if (adObserverOwner !== lifecycleOwner) {
                    adObserverOwner = lifecycleOwner
                    AppGlobals.listAdLiveData.observe(
                        lifecycleOwner,
                        LiveDataCallbackAdapter(HomeCoinsListHandler(fragment, 1), 25)
                    )
                }
            }

            5 -> {
                val isLoading = p1 as Boolean
                // While loading, the animation is shown only if the adapter exists and still has
                // no items, so a refresh over existing rows keeps those rows in view. When loading
                // ends, the animation is hidden and the pull-to-refresh spinner stops.
                if (isLoading) {
                    val adapter = fragment.adapter
                    if (adapter != null && adapter.itemCount == 0) {
                        fragment.binding().lottieView.visibility =
                            if (isLoading) View.VISIBLE else View.GONE
                    }
                } else {
                    fragment.binding().lottieView.visibility =
                        if (isLoading) View.VISIBLE else View.GONE
                }

                if (!isLoading) {
                    (fragment.binding().frameTwo as SSPullToRefreshLayout).setRefreshing(false)
                }
            }

            6 -> {
                val newValue = p1 as Boolean
                fragment.setLoading(newValue)
            }

            7 -> {
                val newValue = p1 as Unit
                // The markets host is refreshed first, when there is one, and then the list
                // reloads.
                fragment.marketsHost?.refresh()
                fragment.reloadData()
            }

            8 -> {
                val userRemovedAds = p1 as List<String?>
                // The latest ad and coin id values are read from AppGlobals at the time of the
                // call and passed along with the user-removed ad list.
                fragment.adapter?.setAds(fragment.requireContext(),
                    AppGlobals.listAdLiveData.value,
                    AppGlobals.coinIdsLiveData.value,
                    userRemovedAds)
            }else -> {
                // A true value disables the items and both header buttons and shows contentView;
                // false reverses all four.
                val isDisable = p1 as Boolean
                fragment.adapter?.itemsEnabled = !isDisable
                fragment.binding().contentView.visibility =
                    if (isDisable) View.VISIBLE else View.GONE
                (fragment.binding().arrowIcon as AppCompatButton).isClickable = !isDisable
                (fragment.binding().starIcon as AppCompatButton).isClickable = !isDisable
            }
        }
        return Unit
    }
}
