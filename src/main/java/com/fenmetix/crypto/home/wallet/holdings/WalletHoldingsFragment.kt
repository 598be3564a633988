/*
 * Lists the wallet's holdings, shows an add-funds area that opens a further screen, and reports
 * which holding the user picks. It takes its data from a WalletViewModel shared through the parent
 * fragment and observes holdings, balance and the currency setting. Each value passes through
 * HoldingsObserver to one handler that updates the adapter or toggles the add-funds group and the
 * loading shimmer. A tap on a holding reaches onWalletSelected through the adapter, which marks
 * the holding selected and passes it to the parent fragment.
 */
package com.fenmetix.crypto.home.wallet.holdings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.hideView
import app.analytics.showView
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.wallet.WalletViewModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.portfolio.R
import com.facebook.shimmer.ShimmerFrameLayout

class WalletHoldingsFragment : BaseHomeFragment() {

    lateinit var viewModel: WalletViewModel
    lateinit var walletsAdapter: WalletHoldingsAdapter
    lateinit var addFundsGroup: Group
    lateinit var shimmerContainer: ShimmerFrameLayout
    lateinit var recycler: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        lateinit var view: View
        view = inflater.inflate(R.layout.fragment_wallet_holdings, container, false)

        viewModel = ViewModelProvider(requireParentFragment())[WalletViewModel::class.java]
        shimmerContainer = view.findViewById(R.id.shimmer_view_container)
        addFundsGroup = view.findViewById(R.id.group_add_funds)
        // The cast requires the hosting activity to be a WalletActivity; any other host throws on
        // the first tap.
        view.findViewById<View>(R.id.container_add_funds).setOnClickListener {
            (requireActivity() as WalletActivity).pushFishBowlScreen()
        }

        val userSettings = getUserSettings()
        // The adapter calls onWalletSelected back when a holding is tapped.
        walletsAdapter = WalletHoldingsAdapter(userSettings, ::onWalletSelected)
        recycler = view.findViewById(R.id.recycler_view_wallets)
        recycler.addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                requireContext(),
                (recycler.layoutManager as LinearLayoutManager).orientation
            )
        )
        recycler.adapter = walletsAdapter
        viewModel.holdings.observe(
            viewLifecycleOwner,
            HoldingsObserver(::onHoldingsUpdate)
        )
        viewModel.balance.observe(
            viewLifecycleOwner,
            HoldingsObserver(::onFundsUpdate)
        )
        UserSettings.getCurrencyLiveData().observe(
            viewLifecycleOwner,
            HoldingsObserver(::onCurrencyUpdate)
        )

        return view
    }

    private fun onHoldingsUpdate(state: WalletHoldingsState) {
        // By default the add-funds group is shown and the shimmer hidden; only Loading swaps them,
        // and any other non-Loaded state leaves the adapter unchanged.
        addFundsGroup.showView()
        shimmerContainer.hideView()
        when (state) {
            is WalletHoldingsState.Loaded -> {
                walletsAdapter.setItems(state.holdings)
            }
            is WalletHoldingsState.Loading -> {
                addFundsGroup.hideView()
                shimmerContainer.showView()
            }
            else -> {}
        }
    }

    private fun onFundsUpdate(state: WalletHoldingsState) {
        // Unlike the history screen, a non-Loaded state passes null here, so the adapter's balance
        // is cleared rather than kept.
        walletsAdapter.setBalance(
            (state as? WalletHoldingsState.Loaded)?.fiatBalance
        )
    }

    private fun onWalletSelected(holding: WalletItem) {
        // A holding the adapter does not contain yields INVALID_POSITION (-1), so nothing is
        // selected and the parent is not told.
        val position = walletsAdapter.getHoldingPosition(holding)
        if (position == AdapterView.INVALID_POSITION) return

        // The parent is updated only if it implements WalletProvider; otherwise the selection
        // stays local to the adapter.
        walletsAdapter.selectHolding(holding)
        (parentFragment as? WalletProvider)?.viewModel?.setSelectedHolding(holding)
    }

    private fun onCurrencyUpdate(currency: String?) {
        walletsAdapter.updateCurrency()
    }

    /**
     * Forwards each LiveData value to the wrapped handler so a method reference can serve as an
     * Observer.
     */
    private class HoldingsObserver<T>(
        private val function: (T) -> Unit
    ) : Observer<T> {
        override fun onChanged(t: T) {
            function(t)
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
