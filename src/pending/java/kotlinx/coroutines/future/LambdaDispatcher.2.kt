// The rest of LambdaDispatcher: every case but 3, 4, 5, 6, 7, 9, 10, 11 (the discover description's tap), 12, 13, 14,
// 15 (the lifetime premium dialog's button), 16, 17, 19, 20, 21 (the swipe hint's dismissal), 22, 24, 26 (a loading
// state's empty-state view hidden), 27 and 28, which stand in LambdaDispatcher.kt. What each case here needs:
// 0-2 library code (kotlinx-coroutines' future / guava / Play tasks cancellation handlers);
// 18 TotalMarketWidgetUpdater and MarketWidgetConfigureFragment.finishConfiguration (in no file);
// 8 NewsViewModel, else ExchangeMarketsFragment (in no file);
// 23 IndexedProvider (in no file); 25 PortfoliosMainFragment.updateAddPortfolio and
// AppSettings.currentValue.
// No built file constructs them.
package kotlinx.coroutines.future

import Bi.o_2
import Mm.F_2
import Mm.m_2
import app.adapter.ItemViewHolder
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import bn.l
import com.fenmetix.crypto.appwidget.market.MarketWidgetConfigureFragment
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import com.fenmetix.crypto.exchanges.ExchangeMarketsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.ConnectAndMergeFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.ConnectionErrorModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossInsightsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import com.google.android.gms.tasks.CancellationTokenSource
import extensions.UiUtils
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.guava.b
import kotlinx.coroutines.tasks.c
import marketwidget.TotalMarketWidgetUpdater
import marketwidgetmodel.TotalMarketWidgetModel
import app.portfolio.flow.NewsViewModel
import provider.IndexedProvider
import settings.AppSettings
import app.widget.WidgetModel
import widgetsupport.WidgetSupport
import widgettype.WidgetType

/** Single-argument callback that runs the handler selected by [caseIndex] against [target]. */
class LambdaDispatcher(
    val target: Any?,
    val caseIndex: Int,
) : l {
    override fun invoke(value: Any?): Any? {
        // Returned by every case that has no result of its own; only cases 0–2 and 23 return
        // something else.
        val unit = F_2.a
        return when (caseIndex) {
            // Cases 0–2 need a non-null Throwable as value, since the cast throws on null; the
            // result of the call is passed back unchanged.
            0 -> a(target as CompletableFuture<*>, value as Throwable)
            1 -> b(target as o_2<*>, value as Throwable)
            2 -> c(target as CancellationTokenSource, value as Throwable)
            8 -> {
                // The cast only checks the type. Reload runs for both true and false.
                value as Boolean
                (target as NewsViewModel).reload()
                unit
            }
            // case 9 (the connection errors sheet's row) stands in LambdaDispatcher
            // case 11 (a discover item's description tap clicks its show more/less toggle) stands in LambdaDispatcher
            18 -> {
                val widgetModel = value as WidgetModel
                val fragment = target as MarketWidgetConfigureFragment
                val context = fragment.requireContext()
                val appWidgetManager = AppWidgetManager.getInstance(fragment.requireContext())
                TotalMarketWidgetUpdater.updateWidget(context, appWidgetManager, widgetModel as TotalMarketWidgetModel)
                WidgetSupport.onWidgetConfigured(fragment.requireContext(), WidgetType.TOTAL_MARKET)
                fragment.finishConfiguration()
                unit
            }
            // Returns the provider's value instead of the shared unit; value must be a non-null
            // Int.
            23 -> (target as IndexedProvider<Object>).valueAt(value as Int)
            25 -> {
                val list = value as List<*>?
                val fragment = target as PortfoliosMainFragment
                // Nothing happens unless the view model's selected value equals the current
                // setting.
                if (fragment.portfoliosViewModel().selectedValue == AppSettings.currentValue()) {
                    if (!list.isNullOrEmpty()) {
                        // A hidden fragment with a non-empty list is left as it is.
                        if (!fragment.isHidden) {
                            val childFragmentManager = fragment.childFragmentManager
                            if (UiUtils.topFragment(childFragmentManager) is AddPortfolioFragment) {
                                fragment.updateAddPortfolio(false)
                            }
                        }
                    } else {
                        val childFragmentManager = fragment.childFragmentManager
                        // A null or empty list calls T() only when AddPortfolioFragment is not
                        // already on top.
                        if (UiUtils.topFragment(childFragmentManager) !is AddPortfolioFragment) {
                            fragment.childFragmentManager.T()
                        }
                    }
                }
                unit
            }
            // case 26 (a loading state's empty-state view hidden) stands in LambdaDispatcher
            else -> {
                // Every caseIndex outside 0–28, negatives included, ends up here. The list may be
                // null and is passed on as is.
                val list = value as List<*>?
                val fragment = target as ExchangeMarketsFragment
                fragment.mProgressBar.visibility = View.GONE
                fragment.marketTickerRecyclerView.visibility = View.VISIBLE
                fragment.exchangeMarketAdapter.b(list)
                unit
            }
        }
    }
}
