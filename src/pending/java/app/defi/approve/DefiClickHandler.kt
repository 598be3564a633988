package app.defi.approve

import android.view.View
import chart.model.ChartPeriod
import com.fenmetix.crypto.chart.view.PortfolioChartView
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.fragment.SyviNixCoinContainerFragment
import com.fenmetix.crypto.defi.fragment.SyviNixConnectionFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartDateRange
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.analytics.AnalyticsTracker
import common.AppPreferences
import common.ViewClickListener
import app.defi3.ConnectionStatus
import app.portfolio.analytics.ChartRange
import portfoliochart.PortfolioChartRange
import app.defi4.SyviNixViewModel

/**
 * One listener type serves several screens; kind picks the branch, and owner must be the type that
 * branch casts to, or the cast throws ClassCastException.
 */
class DefiClickHandler(
    val owner: Any,
    val kind: Int,
) : ViewClickListener() {

    override fun onViewClick(view: View) {
        when (kind) {
            HANDLER_CONNECTION -> {
                (owner as SyviNixConnectionFragment).dismiss()
            }
            HANDLER_COIN_CONTAINER -> {
                (owner as SyviNixCoinContainerFragment).dismiss()
            }
            // The date-range control is told of the selection before the id is mapped, so a button
            // outside the table is highlighted and then throws.
            HANDLER_CHART_RANGE -> {
                val id = view.id
                val controller = owner as ChartDateRange
                controller.select(id)
                // Maps the clicked range button to its chart range.
                val chartRange = when (view.id) {
                    2131365269 -> ChartRange.H_24
                    2131365271 -> ChartRange.ONE_WEEK
                    2131365270 -> ChartRange.ONE_MONTH
                    2131365274 -> ChartRange.THREE_MONTHS
                    2131365275 -> ChartRange.SIX_MONTHS
                    2131365272 -> ChartRange.ONE_YEAR
                    2131365276 -> ChartRange.ALL
                    else -> throw IllegalArgumentException(
                        "the right " + ChartRange::class.java.canonicalName + " not passed"
                    )
                }
                // The callback is optional; when it is unset the highlight still changes but
                // nothing reloads.
                controller.onRangeChanged?.invoke(chartRange)
            }
            HANDLER_WALLET_SELECTED -> {
                (owner as (View) -> Unit).invoke(view)
            }
            HANDLER_EXCHANGE_PORTFOLIO_SELECTED -> {
                val portfolioViewModel = owner as SyviNixViewModel
                // Tracking runs before the selection is posted, so the event records the portfolio
                // that was current before any change.
                AnalyticsTracker.trackPortfolioSelectClicked(
                    portfolioViewModel.selectedPortfolioType.name.lowercase(),
                    portfolioViewModel.currentPortfolio()?.connectionModel?.id,
                    "MY_PORTFOLIOS".lowercase()
                )

                // Posting to selectionLiveData is what opens the chooser; a new model is built on
                // each click, so each click posts again.
                portfolioViewModel.selectionLiveData.value = PortfolioSelectionIntentModel(
                    PortfolioSelectionSource.Swap,
                    "swap",
                    portfolioViewModel.currentPortfolio()?.id,
                    false,
                    false,
                    PortfolioSelectionType.MY_PORTFOLIOS
                )
            }
            HANDLER_DEFI_ANALYTIC_RANGES -> {
                val id = view.id
                val controller = owner as PortfolioChartView
                controller.setSelectedId(id)
                // The range id is posted to rangeLiveData before mapping, so observers see an
                // unmapped id even when the mapping below throws.
                val chartViewModel = PortfolioChartView.controllerOf(controller)
                val selectedId = view.id
                chartViewModel.rangeLiveData.value = selectedId
                // Maps the clicked range button to its chart range.
                val range = when (selectedId) {
                    2131365168 -> PortfolioChartRange.ONE_DAY
                    2131365170 -> PortfolioChartRange.ONE_WEEK
                    2131365169 -> PortfolioChartRange.ONE_MONTH
                    2131365172 -> PortfolioChartRange.THREE_MONTHS
                    2131365173 -> PortfolioChartRange.SIX_MONTHS
                    2131365171 -> PortfolioChartRange.ONE_YEAR
                    2131365174 -> PortfolioChartRange.ALL
                    else -> throw IllegalArgumentException(
                        "the right " + PortfolioChartRange::class.java.canonicalName + " not passed"
                    )
                }
                chartViewModel.onRangeSelected?.invoke(range)
            }
            HANDLER_CONNECT_CLICK -> {
                val viewModel = (owner as ActionPortfolioFragment).viewModel
                val portfolioId = viewModel.actionModel?.portfolioId
                // The last traded portfolio is stored before tracking or connecting, so it is kept
                // even if the connection later fails; a null portfolioId is passed through as is.
                androidx.fragment.app.b_2.z(
                    AppPreferences.preferences,
                    "KEY_LAST_TRADED_PORTFOLIO_INFO",
                    portfolioId
                )
                if (viewModel.isActionFlow) {
                    // Deposit reads the primary wallet item and withdraw the secondary one,
                    // matching which coin is spent.
                    val isDeposit = viewModel.getActionType() == SyviNixType.EARN_DEPOSIT
                    val walletItemLiveData =
                        if (isDeposit) viewModel.selectedWalletItem else viewModel.secondaryWalletItem
                    val identifier = walletItemLiveData.value?.coin?.identifier
                    val coinTotal = walletItemLiveData.value?.total
                    val coinPrice = coinTotal?.get("USD")
                    // The worth is the USD total times the amount, with a missing amount taken as
                    // 0.0, so 2.0 USD by 3.0 gives 6.0; a missing price makes it null and it is
                    // tracked as the text "null".
                    val estimatedWorth =
                        if (coinPrice == null) null else coinPrice * (viewModel.transactionDetails?.info?.amount ?: 0.0)
                    viewModel.trackContractInteraction(
                        if (isDeposit) "deposit" else "withdraw",
                        identifier,
                        estimatedWorth.toString()
                    )
                } else {
                    // Outside the action flow the click is an approval, tracked with a worth of
                    // "0".
                    viewModel.trackContractInteraction(
                        "approve",
                        viewModel.selectedWalletItem.value?.coin?.identifier,
                        "0",
                    )
                }
                // When connected with neither transaction details nor approval info, the click
                // does nothing beyond tracking.
                if (viewModel.connectionStatusLiveData.value == ConnectionStatus.CONNECTED) {
                    if (viewModel.transactionDetails?.info != null ||
                        viewModel.approveDetailInfo != null
                    ) {
                        // Already connected.
                        if (viewModel.pairing != null) {
                            // An existing pairing moves straight to the allowance step; without
                            // one the connection is redone and marked as in progress.
                            viewModel.allowanceLiveData.value = Unit
                        } else {
                            viewModel.isConnecting = true
                            viewModel.connectWallet()
                        }
                    }
                } else {
                    // Not connected yet.
                    viewModel.connectWallet()
                }
            }
            else -> {
                // Any kind not listed above falls here, so the owner must be a CoinChartView.
                val id = view.id
                val controller = owner as CoinChartView
                controller.selectPeriod(id)
                val coinChartViewModel = CoinChartView.controllerOf(controller)
                val selectedId = view.id
                coinChartViewModel.errorLiveData.value = selectedId
                // Maps the clicked range button to its chart period.
                val period = when (selectedId) {
                    2131365178 -> ChartPeriod.ONE_HOUR
                    2131365177 -> ChartPeriod.ONE_DAY
                    2131365180 -> ChartPeriod.ONE_WEEK
                    2131365179 -> ChartPeriod.ONE_MONTH
                    2131365182 -> ChartPeriod.THREE_MONTHS
                    2131365181 -> ChartPeriod.ONE_YEAR
                    2131365183 -> ChartPeriod.ALL
                    else -> throw IllegalArgumentException(
                        "the right " + ChartPeriod::class.java.canonicalName + " not passed"
                    )
                }
                coinChartViewModel.onDone?.invoke(period)
            }
        }
    }

    companion object {
        private const val HANDLER_CONNECTION = 2
        private const val HANDLER_COIN_CONTAINER = 1
        private const val HANDLER_CHART_RANGE = 3
        private const val HANDLER_WALLET_SELECTED = 4
        private const val HANDLER_EXCHANGE_PORTFOLIO_SELECTED = 5
        private const val HANDLER_DEFI_ANALYTIC_RANGES = 6
        private const val HANDLER_CONNECT_CLICK = 0
    }
}
