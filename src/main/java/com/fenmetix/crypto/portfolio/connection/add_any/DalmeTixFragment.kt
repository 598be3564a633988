package com.fenmetix.crypto.portfolio.connection.add_any

import app.callback.UiActionHandler
import dalmetix.DalmeTixAction
import dalmetix.DalmeTixFragmentCallback
import dalmetix.WalletListAdapter
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.DividerItemDecoration
import app.analytics.showDialogFragment
import app.portfolio.connection2.BaseConnectionViewModel
import android.app.Activity
import android.content.Intent
import com.fenmetix.crypto.models_kt.PortfolioKt
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionTypeChooserDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import connection.dto.ConnectionFilterType
import databinding.CsAnyWalletMainFragmentBinding
import app.portfolio6.PortfolioViewModel

class DalmeTixFragment : Hilt_DalmeTixFragment() {

    override lateinit var viewModel: BaseConnectionViewModel

    lateinit var binding: CsAnyWalletMainFragmentBinding

    /** The trending wallets' adapter (DalmeTixAction's last kind makes it; DalmeTixFragmentCallback's last kind fills it). */
    val adapterDelegate = lazy { DalmeTixAction(this, 4).invoke() as WalletListAdapter }
    private val adapter: WalletListAdapter by adapterDelegate

    // Receives the address scanned from a QR code
    val qrCodeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getStringExtra("extra_key_qr")?.let {
                // A cancelled scan or a missing result extra leaves the input unchanged.
                binding.titleView.address = it
                binding.titleView.setInputText(it)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every later cast to PortfolioViewModel relies on this assignment running before
        // onViewCreated.
        viewModel = ViewModelProvider(this)[PortfolioViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CsAnyWalletMainFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (viewModel as PortfolioViewModel).apply {
            connectionPortfolio = ConnectionPortfolio(
                "universal-wallet", "Universal Wallet", ConnectionFilterType.WALLET.type
            )
            connectionType = ConnectionPortfolio.ConnectionTypes.MULTI_WALLET
        }

        // The connection fields are assigned before super.onViewCreated, so anything read during
        // that call sees the universal-wallet values.
        super.onViewCreated(view, savedInstanceState)

        val intent = requireActivity().intent
        (viewModel as PortfolioViewModel).run {
            selectedId = intent.getStringExtra("extra_key_universal_wallet_address")
            refreshing = intent.getBooleanExtra("extra_key_add_to_watchlist", false)
            source = intent.getStringExtra("EXTRA_KEY_SOURCE") ?: "any_wallet_screen"
            fromOnboarding = intent.getBooleanExtra("EXTRA_KEY_FROM_ONBOARDING", false)
        }

        binding.sponsoredLayout.run {
            adapter = this@DalmeTixFragment.adapter
            addItemDecoration(
                DividerItemDecoration(ContextCompat.getDrawable(requireContext(), R.drawable.cs_divider_line))
            )
        }

        binding.titleView.run {
            setActiveState(true)
            (viewModel as PortfolioViewModel).selectedId?.let {
                address = it
                setInputText(it)
            }
            setOnInputFocusChangeListener { hasFocus ->
                setActiveState(hasFocus)
            }
            setOnInputValueChangedListener {
                // UiActionHandler kind 5: the address while focused, refreshState, the clear button shown again
                UiActionHandler(5, this, this@DalmeTixFragment).invoke(it)
                // the typed text is the address the add sends (the build's field keeps what its callers set)
                address = it.trim().ifEmpty { null }
            }
        }

        binding.iconImageView.setNavigationOnClickListener { requireActivity().finish() }

        binding.titleView.run {
            this@DalmeTixFragment.binding.actionButton.setOnClickListener {
                onAddClicked()
            }
            // a tap on the empty field pastes the clipboard's text (DalmeTixAction kind 2)
            setOnClickListener { DalmeTixAction(this@DalmeTixFragment, 2).invoke() }
            setOnQRClickListener { DalmeTixAction(this@DalmeTixFragment, 3).invoke() }
        }

        val portfolioViewModel = viewModel as PortfolioViewModel

        // After a successful add, the input is emptied and deactivated, and the button state is
        // recomputed.
        portfolioViewModel.errorEvent.observe(viewLifecycleOwner) {
            updateButtonState()
            binding.titleView.setActiveState(false)
            binding.titleView.setInputText("")
        }

        portfolioViewModel.openEvent.observe(viewLifecycleOwner) {
            requireActivity().finish()
        }

        portfolioViewModel.trendingWallets.observe(viewLifecycleOwner) {
            DalmeTixFragmentCallback(this, 5).invoke(it)
            binding.sponsoredLayout.isVisible = it.isNotEmpty()
        }

        // an add on its way holds the add button; a failed one (the request's error) lets it go and says why
        portfolioViewModel.addedEvent.observe(viewLifecycleOwner) { DalmeTixFragmentCallback(this, 3).invoke(it) }
        portfolioViewModel.errorMessage.observe(viewLifecycleOwner) { if (it != null) DalmeTixFragmentCallback(this, 4).invoke(it) }

        portfolioViewModel.defaultSelection.observe(viewLifecycleOwner) {
            (viewModel as PortfolioViewModel).run {
                // The selection is mutated in place and holds exactly this one default wallet
                // afterwards.
                updateTrendingWalletsEntries()
            }
        }

        portfolioViewModel.connectionErrors.observe(viewLifecycleOwner) {
            // Errors go to the parent fragment as a fragment result under
            // REQUEST_KEY_ERROR_WALLET.
            parentFragmentManager.setFragmentResult(
                REQUEST_KEY_ERROR_WALLET,
                bundleOf(KEY_ERROR_CONNECTION_AFFIX to it)
            )
        }

        portfolioViewModel.limitReached.observe(viewLifecycleOwner) { }

        // a trending wallet checked or unchecked: the add button follows the selection (kind 0)
        portfolioViewModel.walletsUpdated.observe(viewLifecycleOwner) { DalmeTixFragmentCallback(this, 0).invoke(it) }

        (viewModel as PortfolioViewModel).executeTrendingWalletsLoad()
    }

    /** The add button's state again; typing from the keyboard resets the checked trending wallets. */
    fun refreshState() {
        updateButtonState()
        // If user writes some address from keyboard reset selected wallets
        (viewModel as PortfolioViewModel).run {
            // Typing clears trending picks only when some exist, so the list is not
            // redrawn on every keystroke.
            if (selectedWallets().isNotEmpty()) {
                // The selection is the checked flags of the trending wallets: all are unchecked.
                walletList.forEach { it.checked = false }
                updateTrendingWalletsEntries()
            }
        }
    }

    fun updateButtonState() {
        binding.run {
            // Button is enabled when a trending wallet is selected or at least 3 characters are typed
            val isEnabled = (viewModel as PortfolioViewModel).selectedWallets().isNotEmpty() ||
                (titleView.inputText?.length ?: 0) >= 3
            shadowContainer.setShadowEnabled(isEnabled)
            actionButton.isEnabled = isEnabled
        }
    }

    fun onAddClicked() {
        val viewModel = viewModel as PortfolioViewModel
        val addSource = viewModel.source
        // A typed address plus trending picks gives "user_and_trending", an address alone gives
        // "user_added_address", and otherwise "trending_address".
        val addType =
            if (binding.titleView.address != null) {
                if (viewModel.selectedWallets().isNotEmpty()) {
                    "user_and_trending"
                } else {
                    "user_added_address"
                }
            } else {
                "trending_address"
            }
        // With no selection this sends null rather than 0.
        val addTrendingCount =
            if (viewModel.selectedWallets().isNotEmpty()) viewModel.selectedWallets().size else null
        val addTrendingAddress = viewModel.joinedWalletNames
        AnalyticsTracker.dispatchEvent(
            "universal_add_clicked", false, true, false,
            AnalyticsParam("source", addSource),
            AnalyticsParam("type", addType),
            AnalyticsParam("trending_address_count", addTrendingCount),
            AnalyticsParam("trending_addresses", addTrendingAddress)
        )
        binding.titleView.setActiveState(false)
        // Without the add-to-watchlist extra, refreshing is recomputed on each click: true only
        // when trending wallets are selected. With the extra, it stays true from launch.
        if (!requireActivity().intent.getBooleanExtra("extra_key_add_to_watchlist", false)) {
            viewModel.refreshing = viewModel.selectedWallets().isNotEmpty()
        }
        // When refreshing is true, the wallet goes straight to the watchlist. Otherwise the user
        // picks a portfolio type in a chooser dialog.
        if (viewModel.refreshing) {
            addWallet(PortfolioSelectionType.WATCHLIST)
        } else {
            PortfolioSelectionTypeChooserDialogFragment { DalmeTixFragmentCallback(this, 2).invoke(it) }.showDialogFragment(childFragmentManager)
        }
    }

    fun addWallet(
        type: PortfolioSelectionType
    ) {
        (viewModel as PortfolioViewModel).trackWallets(binding.titleView.address, type)
    }

    /** While an add is on its way (DalmeTixFragmentCallback kinds 3, 4): the add button waits. */
    fun setLoading(loading: Boolean) {
        if (loading) {
            binding.shadowContainer.setShadowEnabled(false)
            binding.actionButton.isEnabled = false
        } else updateButtonState()
    }

    /**
     * The errors sheet's open button (DalmeTixAction kind 1): the screen ends and hands [portfolio]'s id to whoever
     * opened it (the plus menu opens the portfolio it gets back).
     */
    fun openPortfolio(portfolio: PortfolioKt?) {
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("extra_key_portfolio_id", portfolio?.identifier))
        requireActivity().finish()
    }

    companion object {
        /** The fragment result the refused wallets go out under. */
        const val REQUEST_KEY_ERROR_WALLET = "request_key_error_wallet"
        const val KEY_ERROR_CONNECTION_AFFIX = "key_error_connection_affix"
    }
}
