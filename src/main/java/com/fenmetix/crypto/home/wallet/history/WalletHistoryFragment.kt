/*
 * Shows the wallet's transaction history as a list and switches between an empty-state view, a
 * loading shimmer and the list according to the history state. onCreateView finds the views,
 * builds the adapter, and then observes three LiveData sources: history and balance from a
 * WalletViewModel held by the parent fragment, and the user's currency setting. Each source is
 * wrapped in HistoryObserver, which forwards every value to one handler, and the handlers touch
 * only the adapter or the two placeholder views.
 */
package com.fenmetix.crypto.home.wallet.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.empty_view.EmptyStateView
import app.analytics.hideView
import app.analytics.showView
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.home.wallet.holdings.WalletHoldingsState
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.R
import com.facebook.shimmer.ShimmerFrameLayout

class WalletHistoryFragment : BaseHomeFragment() {

    lateinit var viewModel: WalletViewModel
    lateinit var walletsAdapter: WalletHistoryAdapter

    lateinit var emptyStateView: EmptyStateView
    lateinit var shimmerContainer: ShimmerFrameLayout
    lateinit var recycler: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_wallet_history, container, false)

        emptyStateView = view.findViewById(R.id.group_empty_history)
        shimmerContainer = view.findViewById(R.id.shimmer_view_container)
        recycler = view.findViewById(R.id.recycler_view_wallet_history)

        val userSettings = getUserSettings()
        walletsAdapter = WalletHistoryAdapter(userSettings)
        // The cast requires the layout to give the RecyclerView a LinearLayoutManager, because the
        // divider takes its orientation from it; without one, the cast throws.
        recycler.addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                requireContext(),
                (recycler.layoutManager as LinearLayoutManager).orientation
            ).apply {
                // If the separator drawable can't be loaded, the decoration keeps its default
                // divider.
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_recycler_separator
                )?.let {
                    setDrawable(it)
                }
            }
        )
        recycler.adapter = walletsAdapter
        // The view model is scoped to the parent fragment, so this fragment and any sibling asking
        // the same parent get one shared instance; requireParentFragment throws if this fragment
        // is not nested.
        viewModel = ViewModelProvider(requireParentFragment())[WalletViewModel::class.java]
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view doesn't stack a second set.
        viewModel.history.observe(
            viewLifecycleOwner,
            HistoryObserver(::onHistoryUpdate)
        )
        viewModel.balance.observe(
            viewLifecycleOwner,
            HistoryObserver(::onBalanceUpdate)
        )
        UserSettings.getCurrencyLiveData().observe(
            viewLifecycleOwner,
            HistoryObserver(::onCurrencyUpdate)
        )

        return view
    }

    private fun onHistoryUpdate(state: WalletHistoryState) {
        // Both placeholders are hidden first so that at most one is visible afterwards; Loaded,
        // Error and any other state leave both hidden.
        emptyStateView.hideView()
        shimmerContainer.hideView()
        when (state) {
            is WalletHistoryState.Empty -> {
                emptyStateView.showView()
            }
            is WalletHistoryState.Loading -> {
                shimmerContainer.showView()
            }
            is WalletHistoryState.Loaded -> {
                walletsAdapter.setItems(state.transactions)
            }
            is WalletHistoryState.Error -> {
            }
            else -> {}
        }
    }

    private fun onBalanceUpdate(balance: WalletHoldingsState) {
        // States other than Loaded are ignored here, so the adapter keeps the last balance it was
        // given.
        if (balance is WalletHoldingsState.Loaded) {
            walletsAdapter.setBalance(balance.fiatBalance)
        }
    }

    /**
     * The emitted currency value is not used; every emission just calls the adapter's
     * updateCurrency.
     */
    private fun onCurrencyUpdate(currency: String?) {
        walletsAdapter.updateCurrency()
    }

    /**
     * Adapts a function reference to the Observer interface so a handler method can be passed
     * directly to observe.
     */
    private class HistoryObserver<T>(
        private val function: (T) -> Unit
    ) : Observer<T> {
        override fun onChanged(t: T) {
            function(t)
        }
    }
}
