/*
 * Runs one of many deferred actions, or builds an object, chosen by kind, against an untyped
 * target that each branch casts to the type it needs. Callers hold a LazyAction as a no-argument
 * function, so the work happens only when it is invoked. Branches that act return Unit, while
 * factory branches return an adapter, iterator or view model. A kind paired with a target of the
 * wrong type fails with a ClassCastException when invoked.
 */
package home.filter.timeframe

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import adapter.SwapRatesAdapter
import app.defi2.SwapRatesLambda
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
import app.elribex.ActionPortfolioViewModel
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.home.more.edit_username.EditUsernameFragment
import com.fenmetix.crypto.home.more.profile.ChangePasswordFragment
import com.fenmetix.crypto.portfolio.connection.connect_wallet.BaseConnectWalletFragment
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.server_state.ServerDownStateActivity
import serverstatus.ServerStatusViewModel
import com.fenmetix.crypto.defi.earn.pool.SafetyScoreView
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import app.analytics.showView
import usergoal2.LorreVikViewModel2
import com.fenmetix.crypto.usergoal.model.ExitPriceModel
import com.fenmetix.crypto.defi.fragment.SyviNixConnectionFragment
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import com.fenmetix.crypto.portfolio.edit.parent.EditParentSubsAdapter
import app.adapters.ApprovedWalletsAdapter
import app.ui.list.DefiCoinAdapter
import com.fenmetix.crypto.defi.fragment.SyviNixCoinFragment
import app.defi2.DefiConnectionFragmentCallback
import editparent.EditParentSubsCallback

// Deferred actions and factories; kind selects which one runs against target
class LazyAction(
    val target: Any?,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Kinds not listed fall to the last branch, so any unmatched number is treated as a
        // connect-wallet fragment.
        return when (kind) {
            2  -> {
                val model = target as PortfolioModel
                // The connection type comes from the linked connection when there is one;
                // otherwise a MANUAL portfolio reports "manual" and any other portfolio reports
                // null.
                val connectionType = model.connectionModel?.type ?: run {
                    if (model.type == PortfolioType.MANUAL) "manual" else null
                }
                // Logs that removing this portfolio was cancelled; the connection id stays null
                // when the portfolio has no connection model.
                AnalyticsTracker.dispatchEvent("remove_portfolio_canceled", true, true, false,
                    AnalyticsParam("connection_id", model.connectionModel?.id),
                    AnalyticsParam("connection_type", connectionType)
                )
                Unit
            }
            // Kinds 3 and 4 return a fresh iterator over the target array or iterable, so each
            // invocation starts again from the first element.
            3  -> (target as Array<*>).iterator()
            4  -> (target as Iterable<*>).iterator()
            6  -> {
                target as ChangePasswordFragment; target.changePassword(); Unit
            }
            11 -> {
                (target as CoinBlackListActivity).loadBlackList(); Unit
            }
            17 -> {
                target as EditUsernameFragment; target.updateUsername(); Unit
            }
            20 -> {
                val fragment = target as SwapRatesFragment
                // The adapter's row action is a SwapRatesLambda of kind 1 bound to this fragment.
                SwapRatesAdapter(SwapRatesLambda(fragment, 1))
            }
            // The earn pool's safety score card shown once laid out (its opener is app.callbacks2.ActionDispatcher
            // kind 7, in ActionDispatcher.2.kt)
            15 -> {
                (target as SafetyScoreView).showView(); Unit
            }
            // The earn pages' pull-to-refresh (RefreshableViewModel load(request, false) is the
            // view models' refresh)
            14 -> {
                (target as EarnProtocolDetailFragment).viewModel.onRefresh(); Unit
            }
            16 -> {
                (target as EarnProtocolsFragment).viewModel.fetchProtocols(); Unit
            }
            // The exit-price sheet's rows lose their focus flags on each typed value (opener
            // LorreVikViewModel2.priceListener)
            27 -> {
                target as LorreVikViewModel2
                // Clear the focus flags of the exit prices, then notify observers
                val exitPrices: List<ExitPriceModel>? = target.exitPrices
                // Only the first row with each flag is cleared, so at most one percent flag and
                // one price flag change per call; a null list skips both.
                exitPrices?.firstOrNull { it.focusPercent }?.let {
                    it.focusPercent = false
                }
                exitPrices?.firstOrNull { it.focusPrice }?.let {
                    it.focusPrice = false
                }
                // Observers are notified even when nothing was cleared, and postValue lets this
                // step run off the main thread.
                target.focusCleared.postValue(Unit)
                Unit
            }
            // The parent portfolio's sub-portfolio rows (EditParentPortfolioFragment.adapter)
            13 -> {
                val fragment = target as EditParentPortfolioFragment
                // Rows call back into the fragment through callback kind 1.
                EditParentSubsAdapter(EditParentSubsCallback(1, fragment))
            }
            // The network's coins (SyviNixCoinFragment.adapter); a tapped one goes to its view model
            18 -> DefiCoinAdapter((target as SyviNixCoinFragment).viewModel.coinClickHandler)
            // The approved wallets' rows (SyviNixConnectionFragment.adapter)
            19 -> {
                val fragment = target as SyviNixConnectionFragment
                // Wallet rows report to the fragment through callback kind 3.
                ApprovedWalletsAdapter(DefiConnectionFragmentCallback(fragment, 3))
            }
            // The provider is scoped to the activity, so repeated invocations return the same
            // ServerStatusViewModel while the activity lives.
            10 -> ViewModelProvider(target as ServerDownStateActivity)
                .get(ServerStatusViewModel::class.java)
            else -> {
                // autoConnect is read only when the view model is an ActionPortfolioViewModel; any
                // other connection view model leaves this branch with no effect.
                val vm = (target as BaseConnectWalletFragment).getConnectionViewModel()
                if (vm is ActionPortfolioViewModel) vm.autoConnect
                Unit
            }
        }
    }
}
