/*
 * Hosts the wallet screen: it builds the view binding by hand, hands launch arguments and activity
 * intent extras to a WalletViewModel, and renders the view model's LiveData through small observer
 * objects. Setup happens in order: onCreate creates the view models, onCreateView binds every
 * required view, and onViewCreated copies extras into the view model, wires listeners, adapters
 * and the two-page pager, handles pending intent actions and dialogs, and then starts observing.
 * Intent extras are consumed by removing them once handled, so repeated calls to
 * handleIntentExtras or onNewIntentExtras do not act on the same extra twice. Companion helpers
 * hold the shared styling, arrow and text-span logic.
 */
package com.fenmetix.crypto.home.wallet

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.wallet.fund.ChooseFundDialogFragment
import com.fenmetix.crypto.home.wallet.history.WalletHistoryFragment
import com.fenmetix.crypto.home.wallet.holdings.WalletHoldingsFragment
import com.fenmetix.crypto.home.wallet.setup_fingerprint.SetupWalletFingerprintDialogFragment
import com.fenmetix.crypto.loyalty.lootbox.fragment.LootboxClaimSuccessBottomSheetFragment
import com.fenmetix.crypto.loyalty.lootbox.models.LootBoxClaimInfoModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.Wallet
import com.fenmetix.crypto.models_kt.WalletTransactionItem
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.simform.refresh.SSPullToRefreshLayout
import com.walletconnect.EventObserver
import com.walletconnect.FragmentWalletBinding
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda
import util.ThemeUtils

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Implements WalletIntentListener so the host can ask it to re-read intent extras after the
 * activity receives new ones.
 */
class WalletFragment : Hilt_WalletFragment(), WalletIntentListener {

    /**
     * Assigned only in onCreateView, so any code that touches it before the view exists, or from
     * static helpers called before then, fails with an uninitialized-property error.
     */
    lateinit var binding: FragmentWalletBinding

    /**
     * Created in onCreate with a factory that receives the wallet from the fragment arguments, and
     * scoped to this fragment, so it survives configuration changes together with the fragment.
     */
    lateinit var viewModel: WalletViewModel
    /**
     * Also obtained with this fragment as the ViewModelStoreOwner, not the activity.
     */
    lateinit var sharedViewModel: WalletSharedViewModel

    /**
     * Activity-result launchers must be registered before the fragment is created, which is why
     * all four are field initializers; each passes its own index (0 to 3) to the same
     * WalletResultCallback class.
     */
    val insufficientFundLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), WalletResultCallback(this, 0))

    /**
     * Receives the outcome of a lootbox claim; both callbacks end by removing the claim extras and
     * resetting the view model claim, so the same claim is not picked up again.
     */
    val lootboxClaimCallback = object : LootboxClaimCallback {
        // On success, the order is started in a coroutine on the view model's scope, so it keeps
        // running if the fragment's view goes away. The reset below runs right away and does not
        // wait for runFundOrder to finish. On failure, only the reset runs.
        override fun a(success: Boolean, orderId: String?) {
            if (success) {
                val walletViewModel = viewModel
                val fundType = WalletFundType.Lootbox
                // Runs the lootbox order job on the view model's scope
                walletViewModel.viewModelScope.launch {
                    // orderId is captured when the callback fires, so clearing the claim
                    // afterwards does not change the value this job uses.
                    walletViewModel.runFundOrder(orderId, fundType)
                }
            }
            clearIntentExtrasAndReset(this@WalletFragment)
        }

        // Does nothing but reset when the view model holds no claim item. When an item exists, it
        // records the claim and then shows the success sheet before the reset clears the item.
        override fun b(transactionHash: String) {
            // The sub type is lowercased with Locale.ROOT for analytics so the tracked value does
            // not depend on the device language. It is uppercased with the default locale for the
            // sheet's display argument, so the two forms can differ on some locales.
            viewModel.lootboxClaimItem?.let { item ->
                AnalyticsTracker.trackLootboxClaimed(
                    item.subType?.lowercase(Locale.ROOT),
                    item.coinSymbol,
                    item.amount.toString()
                )
                val subType = item.subType?.uppercase(Locale.getDefault())
                val successFragment = LootboxClaimSuccessBottomSheetFragment()
                // The sheet reads these keys by name, so renaming a key here breaks the sheet
                // silently; a null sub type or order id is stored as null.
                successFragment.arguments = bundleOf(
                    "ARG_ORDER_ID" to item.orderId,
                    "ARG_TRANSACTION_HASH" to transactionHash,
                    "ARG_COIN_SYMBOL" to item.coinSymbol,
                    "ARG_SUB_TYPE" to subType
                )
                // Shown in the child fragment manager, so the sheet is tied to this fragment's
                // lifecycle.
                successFragment.showDialogFragment(childFragmentManager)
            }
            clearIntentExtrasAndReset(this@WalletFragment)
        }
    }

    val secondLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), WalletResultCallback(this, 1))

    val thirdLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), WalletResultCallback(this, 2))

    val fourthLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), WalletResultCallback(this, 3))

    /**
     * Created in onViewCreated; nullable because it exists only while a view has been built.
     */
    var pagerAdapter: WalletPagerAdapter? = null
    /**
     * Kept as a field so the attach and detach hooks can reach the adapter to set and clear its
     * click handler.
     */
    var transactionsAdapter: WalletTransactionsAdapter? = null

    var nftCollectionsFragment: NFTCollectionsTabFragment? = null
    // no portfolio.defi.ProtocolsFragment exists; nothing here sets or reads it
    var protocolsFragment: Fragment? = null

    /**
     * Handles at most one pending action per call: the fund flag is checked first, so when the
     * fund flag and network/coin extras are all present, only the fund dialog opens and the
     * network and coin extras stay in place until the next call.
     */
    fun handleIntentExtras(): Unit? = activity
        ?.intent
        ?.let { intent ->
            when {
                // The extra is removed before the dialog is shown, so a later call from
                // onNewIntentExtras does not open a second fund dialog.
                intent.getBooleanExtra("KEY_CLICK_FUND", false) -> {
                    intent.removeExtra("KEY_CLICK_FUND")
                    // May be null if the wallet LiveData has not emitted yet; putParcelable stores
                    // the null and the dialog receives no wallet.
                    val wallet = viewModel.wallet.value
                    val fundDialog = ChooseFundDialogFragment()
                    fundDialog.arguments = Bundle().apply {
                        putParcelable("EXTRA_WALLET", wallet)
                    }
                    fundDialog.show(childFragmentManager, fundDialog.tag)
                }

                // Both extras must be present; with only one, nothing is read or removed.
                intent.hasExtra("KEY_NETWORK") && intent.hasExtra("KEY_COIN") -> {
                    viewModel.network = intent.getStringExtra("KEY_NETWORK")
                    // The typed getParcelableExtra overload exists from API 33; older releases use
                    // the untyped call, where the safe cast yields null instead of throwing if the
                    // extra holds another type.
                    viewModel.coin = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("KEY_COIN", Coin::class.java)
                    } else {
                        intent.getParcelableExtra<Parcelable>("KEY_COIN") as? Coin
                    }
                    // Removed only after both values are copied into the view model, so a later
                    // call does not overwrite them.
                    intent.apply {
                        removeExtra("KEY_NETWORK")
                        removeExtra("KEY_COIN")
                    }
                }
            }
            // Returns Unit whenever an activity and intent exist, whether or not any branch ran;
            // returns null if there is no activity.
            Unit
        }

    /**
     * Marks the label as selected while the menu is open. Items from the wallet_network_type
     * resource come first, followed by one item per view model network, titled with its name, in
     * list order.
     */
    fun showNetworkMenu() {
        binding.labelNetworkType.isSelected = true
        val popup = PopupMenu(requireContext(), binding.labelNetworkType)
        popup.menuInflater.inflate(R.menu.wallet_network_type, popup.menu)
        // NetworkMenuClickListener receives the fragment so the chosen item can be applied to it.
        popup.setOnMenuItemClickListener(NetworkMenuClickListener(this))
        viewModel.networks.map { it.name }.forEach { popup.menu.add(it) }
        popup.show()
        // Set after show(), which is still before any dismissal can happen; this class is the same
        // one also used to configure pager tabs.
        popup.setOnDismissListener(WalletTabsConfiguration(this))
    }

    /**
     * Shows the tooltip at most once per preference store: the flag is written before the dialog
     * is built, so even a dismissed or failed display is not retried.
     */
    fun showWalletTooltipIfNeeded() {
        if (!AppPreferences.prefs.getBoolean("KEY_WALLET_TOOLTIP_SHOWN", false)) {
            // apply() writes asynchronously, but the in-memory preference value changes at once,
            // so a second call right after returns early.
            AppPreferences.prefs.edit().putBoolean("KEY_WALLET_TOOLTIP_SHOWN", true).apply()
            val wallet = viewModel.wallet.value
            val tooltipDialog = WalletTooltipDialogFragment()
            tooltipDialog.arguments = Bundle().apply {
                putParcelable("EXTRA_WALLET", wallet)
            }
            tooltipDialog.showDialogFragment(childFragmentManager)
        }
    }

    /**
     * Only the view models are created here; nothing touches views, because the binding does not
     * exist yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            WalletViewModelFactory(
                requireActivity().application,
                arguments?.run {
                    // Same API 33 split as for intent extras; with no arguments, or no wallet
                    // under KEY_WALLET, the factory gets null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelable("KEY_WALLET", Wallet::class.java)
                    } else {
                        getParcelable<Parcelable>("KEY_WALLET") as? Wallet
                    }
                },
                requireContext()
            )
        )[WalletViewModel::class.java]
        sharedViewModel = ViewModelProvider(this)[WalletSharedViewModel::class.java]
    }

    /**
     * Inflates the layout and looks up each required child in a fixed order. `id` is updated
     * before every lookup, so when a lookup returns null, the code falls out of the nested checks
     * with `id` still naming the missing view. For example, if image_status is absent, the thrown
     * message names image_status.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_wallet, container, false)
        var id = R.id.action_currency
        val actionCurrency = ViewBindings.findChildViewById<View>(view, id) as CurrencyActionView?
        if (actionCurrency != null) {
            id = R.id.barrier
            val barrier = ViewBindings.findChildViewById<View>(view, id) as Barrier?
            if (barrier != null) {
                id = R.id.cs_pager_swipe_refresh_layout
                val pagerRefreshLayout = ViewBindings.findChildViewById<View>(view, id) as SSPullToRefreshLayout?
                if (pagerRefreshLayout != null) {
                    id = R.id.image_more
                    val imageMore = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                    if (imageMore != null) {
                        id = R.id.image_open_close_transactions
                        val imageOpenCloseTransactions = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                        if (imageOpenCloseTransactions != null) {
                            id = R.id.image_status
                            val imageStatus = ViewBindings.findChildViewById<View>(view, id) as ImageView?
                            if (imageStatus != null) {
                                id = R.id.label_fenmetix_wallet_total
                                val labelFenmetixWalletTotal = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                if (labelFenmetixWalletTotal != null) {
                                    id = R.id.label_failed_transactions
                                    val labelFailedTransactions = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                    if (labelFailedTransactions != null) {
                                        id = R.id.label_network_type
                                        val labelNetworkType = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                        if (labelNetworkType != null) {
                                            id = R.id.label_pending_transactions
                                            val labelPendingTransactions = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                            if (labelPendingTransactions != null) {
                                                id = R.id.label_success_transactions
                                                val labelSuccessTransactions = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                                if (labelSuccessTransactions != null) {
                                                    id = R.id.label_transactions
                                                    val labelTransactions = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                                    if (labelTransactions != null) {
                                                        id = R.id.label_user_name
                                                        val labelUserName = ViewBindings.findChildViewById<View>(view, id) as TextView?
                                                        if (labelUserName != null) {
                                                            id = R.id.layout_top
                                                            // Only checked for presence, not kept in the binding
                                                            if (ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout? != null) {
                                                                id = R.id.layout_transactions
                                                                val layoutTransactions = ViewBindings.findChildViewById<View>(view, id) as ConstraintLayout?
                                                                if (layoutTransactions != null) {
                                                                    id = R.id.layout_transactions_top_sheet
                                                                    val layoutTransactionsTopSheet = ViewBindings.findChildViewById<View>(view, id) as FrameLayout?
                                                                    if (layoutTransactionsTopSheet != null) {
                                                                        id = R.id.progress
                                                                        val progress = ViewBindings.findChildViewById<View>(view, id) as ProgressBar?
                                                                        if (progress != null) {
                                                                            id = R.id.recycler_transactions
                                                                            val recyclerTransactions = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                                                                            if (recyclerTransactions != null) {
                                                                                id = R.id.tab_layout
                                                                                val tabLayout = ViewBindings.findChildViewById<View>(view, id) as TabLayout?
                                                                                if (tabLayout != null) {
                                                                                    id = R.id.view_divider
                                                                                    val viewDivider = ViewBindings.findChildViewById<View>(view, id) as View?
                                                                                    if (viewDivider != null) {
                                                                                        id = R.id.view_pager
                                                                                        val viewPager = ViewBindings.findChildViewById<View>(view, id) as ViewPager2?
                                                                                        if (viewPager != null) {
                                                                                            id = R.id.view_touch_outside
                                                                                            val viewTouchOutside = ViewBindings.findChildViewById<View>(view, id) as View?
                                                                                            if (viewTouchOutside != null) {
                                                                                                id = R.id.wallet_actions_recycler
                                                                                                val walletActionsRecycler = ViewBindings.findChildViewById<View>(view, id) as RecyclerView?
                                                                                                if (walletActionsRecycler != null) {
                                                                                                    // The root is cast without a check, so a layout
                                                                                                    // whose root is not a CoordinatorLayout throws
                                                                                                    // ClassCastException here instead of the
                                                                                                    // missing-view exception.
                                                                                                    val root = view as CoordinatorLayout
                                                                                                    binding = FragmentWalletBinding(
                                                                                                        root,
                                                                                                        actionCurrency,
                                                                                                        barrier,
                                                                                                        pagerRefreshLayout,
                                                                                                        imageMore,
                                                                                                        imageOpenCloseTransactions,
                                                                                                        imageStatus,
                                                                                                        labelFenmetixWalletTotal,
                                                                                                        labelFailedTransactions,
                                                                                                        labelNetworkType,
                                                                                                        labelPendingTransactions,
                                                                                                        labelSuccessTransactions,
                                                                                                        labelTransactions,
                                                                                                        labelUserName,
                                                                                                        layoutTransactions,
                                                                                                        layoutTransactionsTopSheet,
                                                                                                        progress,
                                                                                                        recyclerTransactions,
                                                                                                        tabLayout,
                                                                                                        viewDivider,
                                                                                                        viewPager,
                                                                                                        viewTouchOutside,
                                                                                                        walletActionsRecycler,
                                                                                                    )
                                                                                                    return root
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup above returned null; the resource name makes the failure
        // message readable.
        val name = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    /**
     * Order matters here: view model fields are filled from arguments and intent extras first,
     * then listeners and adapters are set, then pending intent actions run, and only then do the
     * observers start, so the first emissions see a fully wired view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            // Overwrites any network set earlier; with no arguments, both values become null.
            network = arguments?.getString("KEY_NETWORK")
            pinToken = arguments?.getString("KEY_PIN_TOKEN")
            // Claim and transaction items are read from the activity intent, not from the fragment
            // arguments, so they stay available until clearIntentExtrasAndReset removes them;
            // otherwise they are read again whenever the view is recreated.
            lootboxClaimItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireActivity().intent.getParcelableExtra(
                    "extra_key_lootbox_claim_item",
                    LootBoxClaimInfoModel::class.java
                )
            } else {
                requireActivity().intent.getParcelableExtra<Parcelable>(
                    "extra_key_lootbox_claim_item"
                ) as? LootBoxClaimInfoModel
            }
            walletTransactionItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireActivity().intent.getParcelableExtra(
                    "extra_key_wallet_item",
                    WalletTransactionItem::class.java
                )
            } else {
                requireActivity().intent.getParcelableExtra<Parcelable>(
                    "extra_key_wallet_item"
                ) as? WalletTransactionItem
            }
        }
        binding.apply {
            // Shows a zero amount in the user's currency until other data replaces it.
            labelFenmetixWalletTotal.text = format.Formatter.formatPriceWithSign(0.0, getUserSettings().getCurrency())
            // homeActivity comes from the base class; the currency view is bound to it so it can
            // act at activity level.
            actionCurrency.bind(homeActivity)
            labelNetworkType.setOnClickListener { showNetworkMenu() }
            imageMore.setOnClickListener { showWalletTooltip(this@WalletFragment) }
            pagerRefreshLayout.setOnRefreshListener { viewModel.refresh() }
            transactionsAdapter = WalletTransactionsAdapter()
            recyclerTransactions.apply {
                // Horizontal list of transactions; reverseLayout is false, so the first item sits
                // at the start edge.
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = transactionsAdapter
                // The click handler captures the fragment and this view. It is set only when the
                // list is attached and cleared on detach; both androidx hooks run once, and
                // doOnAttach runs immediately if the list is already attached.
                doOnAttach {
                    transactionsAdapter?.onClick = WalletTransactionClickListener(this@WalletFragment, view)
                }
                doOnDetach { transactionsAdapter?.onClick = null }
            }
            tabLayout.addOnTabSelectedListener(WalletTabSelectedListener(this@WalletFragment))
            // Page order is holdings, then history; the tab mediator and page callbacks rely on
            // these positions.
            pagerAdapter = WalletPagerAdapter(
                this@WalletFragment,
                listOf<BaseHomeFragment>(WalletHoldingsFragment(), WalletHistoryFragment())
            )
            viewPager.apply {
                adapter = pagerAdapter
                registerOnPageChangeCallback(WalletPageChangeCallback(this@WalletFragment))
            }
            // attach() creates one tab per page and keeps tab selection and the pager in sync; it
            // must run after the pager has its adapter.
            TabLayoutMediator(
                tabLayout,
                viewPager,
                WalletTabsConfiguration(this@WalletFragment)
            ).attach()
        }
        // Runs after the binding and view model are ready because the fund branch reads the wallet
        // and uses the child fragment manager.
        handleIntentExtras()
        // Only when a PIN token arrived in the arguments and the setup prompt flag is not set; if
        // either condition fails, neither the fingerprint dialog nor the tooltip is shown from
        // here.
        if (viewModel.pinToken != null && !AppPreferences.prefs.getBoolean("KEY_SETUP_WALLET_FINGERPRINT_SHOWN", false)) {
            // If canAuthenticate() returns 0, the fingerprint setup dialog opens and the tooltip
            // waits for its callback; any other result shows the tooltip right away.
            if (BiometricManager.from(requireContext()).canAuthenticate() == 0) {
                val fingerprintDialog = SetupWalletFingerprintDialogFragment()
                fingerprintDialog.arguments = bundleOf("KEY_PIN_TOKEN" to viewModel.pinToken)
                fingerprintDialog.show(childFragmentManager, null)
                // Assigned right after show(); the dialog calls it later, which chains the tooltip
                // after fingerprint setup.
                fingerprintDialog.callback = { showWalletTooltipIfNeeded() }
            } else showWalletTooltipIfNeeded()
        }
        // A mutable flag that starts true, created per view and handed to the wallet observer, so
        // each new view starts with its own first-observation state.
        val isFirstObservation = WalletFlag()
        isFirstObservation.value = true
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again with the next view without duplicates.
        viewModel.wallet.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.WalletShown(this, isFirstObservation))
        )

        viewModel.loading.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.Loading(this))
        )

        // Errors and screen navigation use EventObserver, while state uses FunctionObserver.
        viewModel.error.observe(
            viewLifecycleOwner,
            EventObserver(ErrorToastFunction(this))
        )

        viewModel.selectedTab.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.SelectedTab(this))
        )

        viewModel.transactions.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.Transactions(this))
        )

        viewModel.transactionsSheetOpen.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.TransactionsSheet(this))
        )

        viewModel.openScreen.observe(
            viewLifecycleOwner,
            EventObserver(WalletObservers.OpenScreen(this))
        )

        // The currency LiveData belongs to UserSettings, not the view model, so currency changes
        // made elsewhere reach this screen too.
        UserSettings.getCurrencyLiveData().observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.Currency(this))
        )

        viewModel.userName.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.UserName(this))
        )

        // The same Count observer class serves all three counters; the second argument (0, 1 or 2)
        // selects pending, success or failed.
        viewModel.pendingCount.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.Count(this, 0))
        )

        viewModel.successCount.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.Count(this, 1))
        )

        viewModel.failedCount.observe(
            viewLifecycleOwner,
            FunctionObserver(WalletObservers.Count(this, 2))
        )
    }

    companion object {

        /**
         * Removes both claim-related extras from the activity intent and then resets the claim in
         * the view model. Without the removal, onViewCreated would read the same items back the
         * next time a view is built.
         */
        @JvmStatic
        fun clearIntentExtrasAndReset(fragment: WalletFragment) {
            fragment.requireActivity().intent.apply {
                removeExtra("extra_key_wallet_item")
                removeExtra("extra_key_lootbox_claim_item")
            }
            fragment.viewModel.clearClaim()
        }

        @JvmStatic
        fun applyThemeColors(
            fragment: WalletFragment,
            isSelected: Boolean,
            label: TextView,
        ) {
            // Needs an attached fragment with a built binding, because it calls requireContext and
            // reads binding fields.
            if (isSelected) {
                label.setTextColor(
                    ThemeUtils.getColorFromAttr(fragment.requireContext(), R.attr.f75Color)
                )
                val backgroundTint = ColorStateList.valueOf(
                    ThemeUtils.getColorFromAttr(fragment.requireContext(), R.attr.colorF10AndPrimary)
                )
                fragment.binding.layoutTransactions.setBackgroundColor(
                    ThemeUtils.getColorFromAttr(fragment.requireContext(), R.attr.colorF10AndPrimary)
                )
                fragment.binding.layoutTransactionsTopSheet.backgroundTintList = backgroundTint
            } else {
                label.setTextColor(
                    ThemeUtils.getColorFromAttr(fragment.requireContext(), android.R.attr.textColor)
                )
                val backgroundTint = ColorStateList.valueOf(
                    ThemeUtils.getColorFromAttr(fragment.requireContext(), R.attr.f15Color)
                )
                fragment.binding.layoutTransactions.setBackgroundColor(
                    ThemeUtils.getColorFromAttr(fragment.requireContext(), R.attr.f15Color)
                )
                fragment.binding.layoutTransactionsTopSheet.backgroundTintList = backgroundTint
            }
        }

        // Picks the open or close arrow from the sheet's new and previous states
        @JvmStatic
        fun updateArrowImage(
            imageView: ImageView,
            newState: Int,
            oldState: Int,
        ) {
            when (newState) {
                2 -> {
                    if (oldState == 3) {
                        imageView.setImageResource(R.drawable.ic_arrow_open_24x24)
                    } else if (oldState == 4) {
                        imageView.setImageResource(R.drawable.ic_arrow_close_24x24)
                    }
                }

                3 -> {
                    imageView.setImageResource(R.drawable.ic_arrow_close_24x24)
                }

                4 -> {
                    imageView.setImageResource(R.drawable.ic_arrow_open_24x24)
                }
            }
        }

        @JvmStatic
        fun applySansSerifSpan(
            text: String,
            spannableText: String,
        ): SpannableString {
            val spannableString = SpannableString(text)
            val sansSerifSpan = TypefaceSpan("sans-serif")
            val startIndex = text.indexOf(spannableText)
            val endIndex = startIndex + spannableText.length
            // The span is inclusive at both ends, so text inserted at either boundary later also
            // takes the typeface.
            spannableString.setSpan(sansSerifSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            return spannableString
        }
    }

    /**
     * Wraps a Kotlin function as a LiveData Observer. onChanged passes each value to the function
     * and ignores the result.
     */
    class FunctionObserver<T>(
        private val function: (T) -> Any?,
    ) : Observer<T>,
        FunctionAdapter {

        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        /**
         * Two observers are equal when they wrap equal function objects, so a second wrapper
         * around the same function counts as the same observer; hashCode uses the same function to
         * stay consistent with equals.
         */
        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

        override fun hashCode(): Int = function.hashCode()
    }

    /**
     * A one-argument function object (Lambda arity 1) that shows each error string as a short
     * toast in the fragment's context.
     */
    class ErrorToastFunction(
        private val fragment: WalletFragment,
    ) : Lambda<Unit>(1),
        (String) -> Unit {

        /**
         * Shows the error text as a toast.
         */
        override fun invoke(error: String) {
            // requireContext() throws if the fragment is detached when the error event is
            // delivered.
            Toast.makeText(fragment.requireContext(), error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Re-runs the intent handling; extras removed by earlier calls are no longer there, so only
     * newly added actions take effect.
     */
    override fun onNewIntentExtras() {
        handleIntentExtras()
    }
}
