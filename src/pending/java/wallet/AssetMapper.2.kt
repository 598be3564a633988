// The rest of wallet.AssetMapper: kind 0's sign answer (PhantomViewModel's connect answer is in AssetMapper.kt,
// conn s34; phantomSignCallback is in no file), 1 (the portfolio widget's
// configure step), 2 (AddTransactionViewModel's portfolio load), 3 (a deep link through DeepLinkRouter), 4 (the
// transaction type filter), 5 (the alerts tab change), 6 (the additional coin list) and the default (a coin link
// holder's click). Their classes are not in the build under these names yet (WidgetModel,
// PortfolioListWidgetHelper, app.delegate3.DeepLinkRouter, appwidget.util.WidgetUtils ...). Kind 7 (the TON Connect
// page's wallet info) is in src/main/java/wallet/AssetMapper.kt. Move each kind into that file's when as its
// classes compile, then delete this file.
package wallet

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import addtransaction.AddTransactionViewModel
import app.adapter.ItemViewHolder
import app.alerts2.AlertMode
import app.analytics.AppPreferences
import app.appwidget.portfolio.PortfolioListWidgetHelper
import app.delegate3.DeepLinkRouter
import app.markets.HomeTab
import app.network.cache.PortfolioWidgetHelper
import app.portfolio.history.TransactionTypeFilterController
import app.portfolio8.TonScriptInvoker
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetConfigureFragment
import com.fenmetix.crypto.appwidget.portfolio.activity.PortfolioListWidgetConfigureActivity
import com.fenmetix.crypto.appwidget.portfolio.model.PortfolioWidgetModel
import com.fenmetix.crypto.coin_details.model.CoinLinkModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeAdditionalCoinListFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tabs.NftPriceChangeEvent

class AssetMapper(
    private val target: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    override operator fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                // (Kind 0's connect answer, "/connect", stands in AssetMapper.kt, conn s34.) Phantom's answer to a sign
                // request: phantomSignCallback is in no file, and nothing built asks Phantom to sign.
                val it = p0 as Intent?
                val viewModel = target as PhantomViewModel
                val uri = it?.data ?: return Unit
                if (uri.toString().contains("/sign")) {
                    val scope = viewModel.viewModelScope
                    viewModel.updateUi()
                    scope.launch(Dispatchers.Main + viewModel.uiContext) {
                        phantomSignCallback(viewModel, uri)
                    }
                }
            }

            1 -> {
                val it = p0 as WidgetModel
                val viewModel = target as PortfolioWidgetConfigureFragment
                // The list widget configure activity gets the list helper, which takes an extra
                // argument of 100. Any other host gets the single-portfolio helper.
                if (viewModel.requireActivity() is PortfolioListWidgetConfigureActivity) {
                    PortfolioListWidgetHelper.updateWidget(
                        viewModel.requireContext(),
                        AppWidgetManager.getInstance(viewModel.requireContext()),
                        it as PortfolioWidgetModel,
                        100
                    )
                } else {
                    PortfolioWidgetHelper.updateWidget(
                        viewModel.requireContext(),
                        AppWidgetManager.getInstance(viewModel.requireContext()),
                        it as PortfolioWidgetModel
                    )
                }
                // The worker is enqueued only after the widget has been drawn once. Configuration
                // finishes last.
                WidgetUtils.enqueueWidgetWorker(viewModel.requireContext(), HomeTab.PORTFOLIO)
                viewModel.finishConfiguration()
            }

            2 -> {
                val it = p0 as PortfolioModel
                val viewModel = target as AddTransactionViewModel
                return viewModel.loadPortfolio(it.id, viewModel.selectionType)
            }

            3 -> {
                val it = p0 as String
                val viewModel = target as Fragment
                val intent = Intent(viewModel.requireContext(), HomeActivity::class.java)
                intent.data = Uri.parse(it)
                intent.putExtra("navigate", false)
                DeepLinkRouter.getInstance().route(intent)
            }

            4 -> {
                val it = p0 as TransactionTypeModel
                val viewModel = target as TransactionTypeFilterController
                // Without loaded transaction types the tap is ignored.
                val list = viewModel.transactionTypes ?: return Unit
                if (it.id != "all") {
                    it.checked = !it.checked
                    // After an ordinary item is toggled, "all" is checked only if every other item
                    // is checked. For example, with 4 entries including "all", 3 checked others
                    // gives 3 == 4 - 1, so "all" becomes checked. This assumes exactly one "all"
                    // entry.
                    val items = list.filter { item ->
                        item.id != "all" && item.checked
                    }
                    list.find { item -> item.id == "all" }
                        ?.let { item -> item.checked = (items.size == (list.size - 1)) }
                } else {
                    // Tapping "all" sets every entry, "all" included, to the opposite of its
                    // current state.
                    if (it.checked) {
                        list.forEach { item -> item.checked = false }
                    } else {
                        list.forEach { item -> item.checked = true }
                    }
                }
                // The adapter gets the same list objects, so the checked flags set above show up
                // directly.
                viewModel.adapter?.apply {
                    items.clear()
                    items.addAll(list)
                    notifyDataSetChanged()
                }
                viewModel.updateButtonState()
            }

            5 -> {
                val it = p0 as NftPriceChangeEvent
                val viewModel = target as AlertsListFragment
                // Tab position 0 maps to custom alerts, 1 to auto alerts, anything else to none
                val tab = viewModel.viewModel.value.getSelectedAlertTab()
                    .get(it.position) ?: return Unit
                // Only the custom tab refetches its alerts. The pager fragment is looked up by tag
                // and is skipped if it is not a CustomAlertsFragment.
                if (tab == AlertMode.CUSTOM) {
                    val source =
                        viewModel.pagerAdapter.findFragment("CustomAlertsFragment")
                    if (source is CustomAlertsFragment) {
                        source.fetchAlerts()
                    }
                }
                // The enum name is stored, not the tab position.
                AppPreferences.putString("pref.alerts.last.selected.tab.position", tab.name)
            }

            6 -> {
                val it = p0 as List<Coin>
                val viewModel = target as NewHomeAdditionalCoinListFragment
                viewModel.topCoinsAdapter.value.submitList(it)
            }

            else -> {
                // The clicked view is not used. The listener receives the holder's bound item.
                val itemView = p0 as View
                val viewModel = target as ItemViewHolder<CoinLinkModel>
                val it = viewModel.item as CoinLinkModel
                viewModel.clickListener.invoke(it)
            }
        }
        return Unit
    }
}
