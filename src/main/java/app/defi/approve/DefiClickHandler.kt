/*
 * Routes a click to one of several screen actions, chosen by kind, and each action casts owner to
 * the type it expects. The connection and coin-container kinds dismiss a fragment, and wallet
 * selection hands the clicked view to a function. Portfolio selection logs analytics and posts a
 * selection intent to the view model. Connect clicks save the last traded portfolio, log the
 * contract interaction, and then either republish allowance data or start a wallet connection.
 * Every other kind, including 3 and 6, is treated as a coin chart range tap that updates the chart
 * and reports a ChartPeriod.
 */
package app.defi.approve

import android.view.View
import chart.model.ChartPeriod
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.chart.view.CoinChartView
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.fragment.SyviNixCoinContainerFragment
import com.fenmetix.crypto.defi.fragment.SyviNixConnectionFragment
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import util.ViewClickListener
import app.defi3.ConnectionStatus
import app.defi4.SyviNixViewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * One listener type serves several screens (kinds 3 and 6 wait in DefiClickHandler.2.kt); kind picks the branch, and owner must be the type that
 * branch casts to, or the cast throws ClassCastException.
 */
class DefiClickHandler(
    val owner: Any,
    val kind: Int,
) : ViewClickListener() {

    /**
     * kind is fixed at construction, so an instance always runs the same branch, and a wrong owner
     * type shows up only on the first click.
     */
    override fun onViewClick(view: View) {
        when (kind) {
            HANDLER_CONNECTION -> {
                (owner as SyviNixConnectionFragment).dismiss()
            }
            HANDLER_COIN_CONTAINER -> {
                (owner as SyviNixCoinContainerFragment).dismiss()
            }
            HANDLER_WALLET_SELECTED -> {
                (owner as (View) -> Unit).invoke(view)
            }
            HANDLER_EXCHANGE_PORTFOLIO_SELECTED -> {
                val portfolioViewModel = owner as SyviNixViewModel
                // Logs the selected portfolio type name in lowercase, the active portfolio's
                // connection id (null when there is none), and the source "my_portfolios".
                AnalyticsTracker.trackPortfolioSelectClicked(
                    portfolioViewModel.selectedPortfolioType.name.lowercase(),
                    portfolioViewModel.activePortfolio?.connectionModel?.id,
                    "MY_PORTFOLIOS".lowercase()
                )

                // Assigning value notifies observers. The intent carries source Swap, the active
                // portfolio id (or null) and type MY_PORTFOLIOS.
                portfolioViewModel.portfolioSelectionLiveData.value = PortfolioSelectionIntentModel(
                    PortfolioSelectionSource.Swap,
                    "swap",
                    portfolioViewModel.activePortfolio?.id,
                    false,
                    false,
                    PortfolioSelectionType.MY_PORTFOLIOS
                )
            }
            HANDLER_CONNECT_CLICK -> {
                val viewModel = (owner as ActionPortfolioFragment).viewModel
                val portfolioId = viewModel.actionModel?.portfolioId
                // The id is saved before any branch, so it is written even when no connection
                // follows. A null portfolioId passed to SharedPreferences.putString removes the
                // key.
                AppPreferences.preferences.edit().putString("KEY_LAST_TRADED_PORTFOLIO_INFO", portfolioId).apply()
                if (viewModel.isActionFlow) {
                    // A deposit reads the selected wallet item; any other action type reads the
                    // target wallet item.
                    val isDeposit = viewModel.actionType == SyviNixType.EARN_DEPOSIT
                    val walletItemLiveData =
                        if (isDeposit) viewModel.selectedWalletItem else viewModel.targetWalletItemLive
                    val identifier = walletItemLiveData.value?.coin?.identifier
                    val coinTotal = walletItemLiveData.value?.total
                    val coinPrice = coinTotal?.get("USD")
                    // Worth is the USD entry of the item's total times the transaction amount,
                    // with the amount defaulting to 0.0. A USD value of 2.5 and an amount of 4.0
                    // give 10.0, sent as "10.0". With no USD entry the worth is null and is sent
                    // as the string "null".
                    val estimatedWorth =
                        if (coinPrice == null) null else coinPrice * (viewModel.transactionDetails?.info?.amount ?: 0.0)
                    viewModel.trackContractInteraction(
                        if (isDeposit) "deposit" else "withdraw",
                        identifier,
                        estimatedWorth.toString()
                    )
                } else {
                    // Outside the action flow the click is logged as an approval with worth "0".
                    viewModel.trackContractInteraction(
                        "approve",
                        viewModel.selectedWalletItem.value?.coin?.identifier,
                        "0",
                    )
                }
                if (viewModel.connectionStatusLiveData.value == ConnectionStatus.CONNECTED) {
                    // When connected but neither transaction info nor approve detail is set, the
                    // click does nothing more.
                    if (viewModel.transactionDetails?.info != null ||
                        viewModel.approveDetailInfo != null
                    ) {
                        // Already connected.
                        if (viewModel.pairing != null) {
                            // With an existing pairing, the stored approve info is posted again to
                            // allowance observers without reconnecting.
                            viewModel.allowanceLiveData.value = viewModel.approveInfo
                        } else {
                            // Only this path sets isConnecting before connecting; the
                            // not-connected path below calls connectWallet without it.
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
                val id = view.id
                // Reached for every kind not listed above, so owner must be a CoinChartView for
                // those kinds.
                val controller = owner as CoinChartView
                controller.selectPeriod(id)
                val coinChartViewModel = CoinChartView.controllerOf(controller)
                val selectedId = view.id
                // The clicked id is posted before mapping, so it is published even when the id is
                // unknown and the mapping below throws.
                coinChartViewModel.errorLiveData.value = selectedId
                // Maps the clicked range button to its chart period.
                val period = when (selectedId) {
                    R.id.rb_coin_chart_1h -> ChartPeriod.ONE_HOUR
                    R.id.rb_coin_chart_24h -> ChartPeriod.ONE_DAY
                    R.id.rb_coin_chart_1w -> ChartPeriod.ONE_WEEK
                    R.id.rb_coin_chart_1m -> ChartPeriod.ONE_MONTH
                    R.id.rb_coin_chart_3m -> ChartPeriod.THREE_MONTHS
                    R.id.rb_coin_chart_1y -> ChartPeriod.ONE_YEAR
                    R.id.rb_coin_chart_all -> ChartPeriod.ALL
                    else -> throw IllegalArgumentException(
                        "the right " + ChartPeriod::class.java.canonicalName + " not passed"
                    )
                }
                // onDone is optional; with no listener set, the period is computed and dropped.
                coinChartViewModel.onDone?.invoke(period)
            }
        }
    }

    /**
     * These codes are private, so code outside this class cannot name them and must pass the raw
     * numbers as kind.
     */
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
