/*
 * Reacts to values pushed to a coin overview fragment, with one branch per kind fixed at
 * construction: the emitted value is cast to the type that branch expects and applied to the
 * fragment's binding, view model or host activity. The branches set the price-source label, show
 * toasts, reflect loading state, apply chart data, fill the underlying-asset list, open the alert
 * editor and show the contract-address dialog. A value of the wrong type for the kind throws
 * ClassCastException, and kinds 6 to 9 throw IllegalArgumentException. Every other branch returns
 * Unit.
 */
package app.callbacks2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.DividerItemDecoration
import app.analytics.getAppCompatActivity
import app.analytics.showDialogFragment
import chart.model.CoinChartModel
import app.holders.BaseActivity
import androidx.core.content.ContextCompat as ContextDrawables
import com.fenmetix.crypto.portfolio.defi.model.AssetModel
import chart.model.ChartPeriod
import app.ui.ToastUtils as MessageUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.contracts.ContractAddressesDialogFragment
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.usergoal.model.LorreVikItemModel

/**
 * The kind picks the branch in invoke, so a single class serves as several different observers on
 * the same fragment.
 */
class CoinOverviewObserver(
    val fragment: CoinOverviewFragment,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val pair = p1 as PriveLia
                // With average price on, the label is the fixed title; otherwise it is exchange
                // and currency joined by a dash, so exchangeName X and toCurrency USD give "X -
                // USD".
                val priceSourceText = if (fragment.viewModel.isAveragePrice()) {
                    fragment.getString(R.string.title_average_price)
                } else {
                    String.format("%s - %s", pair.exchangeName, pair.toCurrency)
                }
                fragment.binding.priceText.text = priceSourceText
            }
            1 -> {
                MessageUtils.showToast(fragment.requireContext(), p1 as String?)
            }
            2 -> {
                // True leaves the pull-to-refresh spinner as it is and only shows progress, while
                // false stops both; if the host is not a BaseActivity the progress call is
                // skipped.
                val isLoading = p1 as Boolean
                if (!isLoading) {
                    fragment.binding.refreshLayout.setRefreshing(false)
                }
                (getAppCompatActivity(fragment.requireActivity()) as? BaseActivity)?.showProgress(isLoading)
            }
            3 -> {
                val chartData = p1 as CoinChartModel
                // Sharing is enabled only once chart data has arrived.
                fragment.binding.shareIcon.isEnabled = true
                fragment.binding.shareIcon.alpha = 1f
                fragment.updateCoinUi(fragment.viewModel.coin)
                val coinPrice = fragment.viewModel.getPriceInSelectedCurrency()
                // The currency symbol is left off only for the one-day period.
                fragment.updateChart(
                    chartData,
                    coinPrice,
                    showCurrencySymbol = chartData.dateRange != ChartPeriod.ONE_DAY
                )
                fragment.binding.chartView.setChartModel(chartData)
            }
            4 -> {
                val markets = p1 as List<AssetModel>?
                if (!markets.isNullOrEmpty()) {
                    fragment.binding.groupUnderlyingCoins.visibility = View.VISIBLE
                    // Each non-empty emission replaces the old adapter with a new one, which then
                    // receives the whole list through submitList.
                    val adapter = DefiAdapter(MultiTypeDiffCallback(0), 0)
                    fragment.binding.pricesList.adapter = adapter
                    // A divider decoration is added only when the list has none yet, so
                    // repeated emissions do not stack extra decorations on the same list.
                    ContextDrawables.getDrawable(fragment.requireContext(), R.drawable.item_divider)
                        ?.takeIf { fragment.binding.pricesList.itemDecorationCount == 0 }
                        ?.let { divider ->
                            fragment.binding.pricesList.addItemDecoration(DividerItemDecoration(divider))
                        }
                    adapter.submitList(markets)
                }
            }
            5 -> {
                val alertModel = p1 as CreateOrEditAlertModel
                val context = fragment.requireContext()
                val bundle = Bundle()
                // The alert model travels to the new activity as a Parcelable extra under this
                // key.
                bundle.putParcelable("extra_create_edit_alert_model", alertModel)
                val intent = Intent(context, CreateAlertActivity::class.java)
                intent.putExtras(bundle)
                fragment.startActivity(intent)
                // The event is logged after the launch is requested, with the alert type's event
                // name as its type parameter; the three flags are passed as they stand.
                AnalyticsTracker.logEvent(
                    "custom_alert_action",
                    true,
                    true,
                    false,
                    AnalyticsParam("type", alertModel.alertType.eventName)
                )
            }
            // kinds 6, 7, 8 and 9 wait in CoinOverviewObserver.2.kt
            6, 7, 8, 9 -> throw IllegalArgumentException("CoinOverviewObserver kind $kind waits in CoinOverviewObserver.2.kt")
            else -> {
                // Any kind outside 0 to 9 lands here, opening the contract addresses dialog for
                // the view model's current coin, passed under EXTRA_COIN and shown through the
                // child fragment manager so the dialog belongs to this fragment.
                val coin = fragment.viewModel.coin
                val dialog = ContractAddressesDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("EXTRA_COIN", coin)
                dialog.arguments = bundle
                dialog.showDialogFragment(fragment.childFragmentManager)
            }
        }
        // Function1 needs a return value, and each branch that does not throw ends here with Unit.
        return Unit
    }
}
