package app.ui.actions

import adapters.PortfolioListAdapter
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import app.analytics.hideView
import app.home.WatchlistAdapter
import app.loyalty.rewards.RewardsDiffCallback
import app.newhome.TopWalletsCallback
import com.fenmetix.crypto.home.new_home.tabs.fragment.NewHomeTopWalletsFragment
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import discover.wallet.DiscoverListViewModel
import discover.wallet.LoadMoreLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import portfolio.connection.ui.PortfolioActionHandler
import portfolio.connection.ui.PortfolioAdapter

// Kinds 0, 1, 4-6, 8-12, 14, 17-20, 22 and the WalletConnectViewModel default wait in LazyAction.2.kt (src/pending): no built file
// constructs them (their first-commit callers are pending) and several of their targets are not in the build.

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
            // The target is cast unchecked in every branch, so a target of the wrong type for its
            // kind throws ClassCastException here.
            // Kind 2 performs nothing and hands the target back unchanged.
            2 -> return target
            3 -> {
                val viewModel = target as DiscoverListViewModel
                // The view model's exception handler is added to the context so a failure in
                // loadItems is handled there instead of crashing the scope.
                viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                    // (R8's loadItems(false): the next page through LoadMoreLoader, offset kept)
                    LoadMoreLoader(false, viewModel).load()
                }
                return Unit
            }
            7 -> {
                val fragment = target as PortfoliosTransactionDetailsFragment
                @Suppress("UNCHECKED_CAST")
                return PortfolioListAdapter(fragment.viewModel.primaryAction as (Any) -> Unit, fragment.viewModel.secondaryAction as (Any) -> Unit)
            }
            13 -> {
                (target as ViewGroup).hideView()
                return Unit
            }
            16 -> {
                val clickHandler = PortfolioActionHandler(target as ConnectionPortfoliosActivity, 3)
                val adapter = PortfolioAdapter(RewardsDiffCallback(6))
                adapter.itemClickListener = clickHandler
                return adapter
            }
            21 -> {
                return WatchlistAdapter(TopWalletsCallback((target as NewHomeTopWalletsFragment), 1))
            }
        }
        // the kinds that wait in LazyAction.2.kt
        return Unit
    }
}
