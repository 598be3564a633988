// The rest of wallet.AssetMapper (kind 7, the TON Connect page's wallet info, kind 0's connect answer, kind 2,
// AddTransactionViewModel's portfolio load, kind 4, the transaction type filter's row, and the default, the coin link
// row's tap, stand in AssetMapper.kt). What stays: kind 0's sign answer
// (phantomSignCallback in no file); 1 the portfolio widget's configure step (app.appwidget.portfolio.PortfolioListWidgetHelper
// in no file; the built PortfolioWidgetConfigureFragment draws and finishes in its own addWidget, no finishConfiguration);
// 3 app.delegate3.DeepLinkRouter.getInstance().route (the built app.session.DeepLinkRouter takes a context and a uri, no
// singleton); 5 AlertsListFragment's viewModel.value.getSelectedAlertTab / pagerAdapter.findFragment (the built
// AlertsListViewModel and MultiTypeFragmentAdapter have neither; nothing registers a tab listener); 6
// home.new_home.tabs.fragment.NewHomeAdditionalCoinListFragment.topCoinsAdapter (the built one is
// home.new_home.coins.NewHomeAdditionalCoinListFragment with coinAdapter). No built file constructs them.
package wallet

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertMode
import app.analytics.AppPreferences
import app.appwidget.portfolio.PortfolioListWidgetHelper
import app.delegate3.DeepLinkRouter
import app.markets.HomeTab
import app.network.cache.PortfolioWidgetHelper
import app.portfolio8.TonScriptInvoker
import appwidget.util.WidgetUtils
import com.fenmetix.crypto.appwidget.portfolio.PortfolioWidgetConfigureFragment
import com.fenmetix.crypto.appwidget.portfolio.activity.PortfolioListWidgetConfigureActivity
import com.fenmetix.crypto.appwidget.portfolio.model.PortfolioWidgetModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CustomAlertsFragment
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeAdditionalCoinListFragment
import com.fenmetix.crypto.portfolio.connection.ton_connect.TonWebView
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
                // (Kind 0's connect answer, "/connect", stands in AssetMapper.kt.) Phantom's answer to a sign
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

            3 -> {
                val it = p0 as String
                val viewModel = target as Fragment
                val intent = Intent(viewModel.requireContext(), HomeActivity::class.java)
                intent.data = Uri.parse(it)
                intent.putExtra("navigate", false)
                DeepLinkRouter.getInstance().route(intent)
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

        }
        return Unit
    }
}
