// The rest of LazyAction (src/main/java/app/ui/actions/LazyAction.kt holds kinds 0 (the discover list row's
// DiscoverItemAdapter, R8's ConfirmationCallback), 2, 3, 4 (PortfolioHiddenFragment's go-home), 5 (an image tinted with
// the f70 colour attr), 6 (the receive network picker's view model), 7, 16, 21 (the transaction details' transfers
// adapter, the connections list's adapter, the top wallets tab's adapter), 9 (the transaction alert types sheet's
// adapter, with ActionHandler's default), 12 (delete a transaction), 13, 15 (the main screen's session refresh), 18
// (AlertsListFragment.reloadAlerts, its custom page fetched again) and the WalletConnectViewModel default): kinds 1,
// 8, 10, 11, 14, 17, 19, 20 and 22. No built file constructs them (the callers are pending) and
// several targets or members (SwipeView/CtaType, SharedPortfolioFragment, CoinDetailsFragment,
// ...) are not in the build. Each goes back into invoke's when once a
// built caller needs it, then this file is deleted.
// Kinds whose targets are built, waiting on members those classes lack:
// 10 NFTCollectionListNavigator
// (in no file), 11 app.settings.SettingsViewModel (in no file), 14 the built coin_details.ChartFullScreenActivity
// (no resetChart/currency; its ChartDataCallback takes coinId and range),
// 19/20 app.portfolio.flow.NewsViewModel, 22 TonWebView.initBridge.
package app.ui.actions

import addtransaction.PortfolioDeleteCallback
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.analytics.hideView
import app.analytics.runWhenAdded
import app.analytics.vibrateFromFragment
import app.chart.ChartDataCallback
import app.coindetails.holdings.HoldingsActions
import app.util.CommonUtils.isSimpleClassNameOf
import app.coroutine2.MainViewModel
import app.callbacks2.CoinOverviewActionHandler
import app.portfolio.flow.NewsViewModel
import app.portfolio.ui.openPurchasePlan
import app.purchase.DeeplinkType
import app.session.SessionManager
import app.settings.SettingsViewModel
import app.swipe.CtaType
import app.utils.ToastUtils
import app.walletconnect.WalletConnectViewModel
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeFavoritesFragment
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeTopCoinsFragment
import com.fenmetix.crypto.nft.collection_list.NFTCollectionListFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHiddenFragment
import com.fenmetix.crypto.portfolio_v2.fragment.SharedPortfolioFragment
import discover.wallet.DiscoverListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.ApiClient
import net.api.HttpMethod
import nft.collection.NFTCollectionListNavigator
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Deferred action: [kind] selects what is run or created for [target].
 */
class LazyAction : () -> Any? {
    val kind: Int
    val target: Any?

    constructor(
        target: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
    }


    /**
     * Returns either a created object (callback, adapter, view model) or Unit for side-effect
     * kinds; callers must know which kind yields which, since the result type is Any?.
     */
    override fun invoke(): Any? {
        when (kind) {
            1 -> {
                // Fails with a NullPointerException if the view is not yet attached to a tree that
                // has a ViewModelStoreOwner, so this kind must only run after attachment.
                val owner = (target as SwipeView).findViewTreeViewModelStoreOwner()
                return ViewModelProvider(owner!!).get(CtaType::class.java)
            }

            8 -> {
                val fragment = target as SharedPortfolioFragment
                val source = DeeplinkType.shared_portfolio_icon
                val userPlan = AppPreferences.getUserPlan()
                // A null or blank plan counts as no plan and leads to the premium offer; users
                // with any plan other than premium on a degen portfolio get no prompt.
                if (!userPlan.isNullOrBlank()) {
                    // A premium user opening a degen-only shared portfolio is offered the degen plan
                    if (AppPreferences.getUserPlan() == "premium" && fragment.getViewModel().getRequiredPlan() == "degen") {
                        // Launched in the fragment's lifecycle scope so the purchase screen is not
                        // opened after the fragment is destroyed.
                        fragment.lifecycleScope.launch { openPurchasePlan(fragment, "degen", source) }
                    }
                } else {
                    fragment.lifecycleScope.launch { openPurchasePlan(fragment, "premium", source) }
                }
                return Unit
            }

            10 -> {
                NFTCollectionListNavigator.loadPage((target as NFTCollectionListFragment).getViewModel(), 1)
                return Unit
            }
            11 -> {
                val owner = (target as CoinChartView).findViewTreeViewModelStoreOwner()
                return ViewModelProvider(owner!!).get(SettingsViewModel::class.java)
            }
            14 -> {
                val activity = target as ChartFullScreenActivity
                val priveLia = activity.priveLia
                val coin = activity.coin
                // Throws if coin is null. Currencies and screens with no exchange pair skip the
                // reload, leaving the chart as it is.
                if ((!coin!!.isCurrency()) && priveLia != null) {
                    activity.changeChartTypeIcon.setVisibility(View.GONE)
                    activity.lineChart.setVisibility(View.GONE)
                    activity.chartProgressBar.setVisibility(View.VISIBLE)
                    // The line chart is hidden and reset before the request so stale data is not
                    // shown while the exchange chart loads.
                    activity.resetChart()
                    val currency = activity.currency
                    ApiClient.INSTANCE.getExchangeChart(priveLia.`realmGet$coin`(), currency.getCsname(), priveLia.`realmGet$exchange`(), priveLia.`realmGet$toCurrency`(), ChartDataCallback(activity, priveLia, currency, 13))
                }
                return Unit
            }
            // Kind 15 (the main screen's session refresh) is in LazyAction.kt (src/main).
            17 -> {
                val fragment = target as CoinDetailsFragment
                fragment.vibrateFromFragment(5)
                // The first child whose simple class name is CoinOverviewFragment is taken; none
                // leaves overviewFragment null.
                val overviewIterator = fragment.childFragmentManager.fragments.iterator()
                var overviewFragment: Fragment?
                while(true) {
                    if(!overviewIterator.hasNext()) {
                        overviewFragment = null
                        break
                    }
                    else {
                        overviewFragment = overviewIterator.next()
                        if(!overviewFragment.isSimpleClassNameOf("CoinOverviewFragment")) {
                            continue
                        }
                        break
                    }
                }

                // The is check covers both the null case and a name match on an unrelated class.
                if(overviewFragment is CoinOverviewFragment) {
                    // runWhenAdded defers the action for a child fragment that is not yet added.
                    overviewFragment.runWhenAdded(CoinOverviewActionHandler(overviewFragment, 7))
                }

                val holdingsIterator = fragment.childFragmentManager.fragments.iterator()
                var holdingsFragment: Fragment?
                while(true) {
                    if(!holdingsIterator.hasNext()) {
                        holdingsFragment = null
                    }
                    else {
                        holdingsFragment = holdingsIterator.next()
                        if(!holdingsFragment.isSimpleClassNameOf("CoinHoldingsFragment")) {
                            continue
                        }
                    }

                    break
                }

                if(holdingsFragment is CoinHoldingsFragment) {
                    holdingsFragment.runWhenAdded(HoldingsActions(holdingsFragment, 4))
                }

                return Unit
            }
            19 -> {
                // Kinds 19 and 20 resolve NewsViewModel from the parent fragment, so sibling tabs
                // under the same parent share one instance; requireParentFragment throws when
                // there is no parent.
                return ViewModelProvider((target as NewHomeFavoritesFragment).requireParentFragment()).get(NewsViewModel::class.java)
            }
            20 -> {
                return ViewModelProvider((target as NewHomeTopCoinsFragment).requireParentFragment()).get(NewsViewModel::class.java)
            }
            22 -> {
                val tonWebView = target as TonWebView
                // The scope follows the view tree's lifecycle owner, so initBridge is cancelled when
                // that owner is destroyed; a view with no owner yet uses an unbound main scope.
                (tonWebView.findViewTreeLifecycleOwner()?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)).launch {
                    tonWebView.initBridge()
                }
                return Unit
            }

        }
    }
}
