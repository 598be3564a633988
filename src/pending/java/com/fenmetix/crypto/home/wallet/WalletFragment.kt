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

import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.fenmetix.crypto.base.BaseKtFragment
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
import com.fenmetix.crypto.portfolio.defi.ProtocolsFragment
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.simform.refresh.SSPullToRefreshLayout
import com.walletconnect.ae8
import com.walletconnect.cbd
import com.walletconnect.cc
import com.walletconnect.cg4
import com.walletconnect.dc6
import com.walletconnect.dt3
import com.walletconnect.ei2
import com.walletconnect.f8d
import com.walletconnect.fsc
import com.walletconnect.g8d
import com.walletconnect.go6
import com.walletconnect.h8d
import com.walletconnect.i2a
import com.walletconnect.i8d
import com.walletconnect.io6
import com.walletconnect.iq8
import com.walletconnect.j8d
import com.walletconnect.je4
import com.walletconnect.k8d
import com.walletconnect.kg4
import com.walletconnect.l4b
import com.walletconnect.l8d
import com.walletconnect.lbc
import com.walletconnect.lf4
import com.walletconnect.lu2
import com.walletconnect.m8d
import com.walletconnect.moc
import com.walletconnect.mtc
import com.walletconnect.n7
import com.walletconnect.n8d
import com.walletconnect.na2
import com.walletconnect.nad
import com.walletconnect.o8d
import com.walletconnect.p8d
import com.walletconnect.q8d
import com.walletconnect.qm3
import com.walletconnect.r7d
import com.walletconnect.s7d
import com.walletconnect.spb
import com.walletconnect.t65
import com.walletconnect.t7d
import com.walletconnect.tn5
import com.walletconnect.v3d
import com.walletconnect.v7d
import com.walletconnect.vz
import com.walletconnect.w7d
import com.walletconnect.wad
import com.walletconnect.wl
import com.walletconnect.wzd
import com.walletconnect.x7d
import com.walletconnect.y7d
import com.walletconnect.yy
import com.walletconnect.zad

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WalletFragment : Hilt_WalletFragment(), t65 {

    lateinit var binding: je4

    lateinit var viewModel: wad
    lateinit var sharedViewModel: l4b

    val insufficientFundLauncher =
        registerForActivityResult(cc(), s7d(this, 0))

    val lootboxClaimCallback = object : lbc {
        override fun a(success: Boolean, orderId: String?) {
            if (success) {
                // The order job is launched only on success; orderId may be null.
                val walletViewModel = viewModel
                val fundType = tn5.Lootbox
                // Runs the lootbox order job on the view model's scope
                yy.l(walletViewModel).launch(
                    walletViewModel.g.a().plus(walletViewModel.c_3),
                    block = zad(orderId, walletViewModel, fundType, null) as suspend CoroutineScope.() -> Unit
                )
            }
            // Runs whether or not the claim succeeded, so the lootbox and wallet extras are
            // consumed only once.
            clearIntentExtrasAndReset(this@WalletFragment)
        }

        override fun b(transactionHash: String) {
            // Does nothing except reset when no claim item was supplied in the intent.
            viewModel.y?.let { item ->
                wl.a.Y(
                    item.subType?.lowercase(Locale.ROOT),
                    item.coinSymbol,
                    item.amount.toString()
                )
                val subType = item.subType?.uppercase(Locale.getDefault())
                val successFragment = LootboxClaimSuccessBottomSheetFragment()
                successFragment.arguments = wzd.k(
                    iq8("ARG_ORDER_ID", item.orderId),
                    iq8("ARG_TRANSACTION_HASH", transactionHash),
                    iq8("ARG_COIN_SYMBOL", item.coinSymbol),
                    iq8("ARG_SUB_TYPE", subType)
                )
                dt3.l0(successFragment, childFragmentManager)
            }
            // The reset runs even when viewModel.y is null.
            clearIntentExtrasAndReset(this@WalletFragment)
        }
    }

    val secondLauncher =
        registerForActivityResult(cc(), t7d(this, 0))

    val thirdLauncher =
        registerForActivityResult(cc(), s7d(this, 1))

    val fourthLauncher =
        registerForActivityResult(cc(), t7d(this, 1))

    var pagerAdapter: nad? = null
    var transactionsAdapter: v3d? = null

    var nftCollectionsFragment: NFTCollectionsTabFragment? = null
    var protocolsFragment: ProtocolsFragment? = null

    /**
     * Called both from onViewCreated and from a(), so each branch consumes its extras to stay
     * idempotent.
     */
    fun handleIntentExtras(): moc? = activity
        ?.intent
        ?.let { intent ->
            when {
                // The extra is removed as soon as it is read, so the fund dialog opens once per
                // intent even if this method runs again.
                intent.getBooleanExtra("KEY_CLICK_FUND", false) -> {
                    intent.removeExtra("KEY_CLICK_FUND")
                    val wallet = viewModel.l.value
                    val fundDialog = ChooseFundDialogFragment()
                    fundDialog.arguments = Bundle().apply {
                        putParcelable("EXTRA_WALLET", wallet)
                    }
                    fundDialog.show(childFragmentManager, fundDialog.tag)
                }

                // Both extras must be present together; if only one is present, neither is read
                // and neither is removed.
                intent.hasExtra("KEY_NETWORK") && intent.hasExtra("KEY_COIN") -> {
                    viewModel.B = intent.getStringExtra("KEY_NETWORK")
                    // On API 33 and above the typed overload is used; older versions fall back to
                    // the untyped call with a safe cast, which gives null for a value of the wrong
                    // type.
                    viewModel.x = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("KEY_COIN", Coin::class.java)
                    } else {
                        intent.getParcelableExtra<Parcelable>("KEY_COIN") as? Coin
                    }
                    // These extras are cleared after being copied into the view model, so a later
                    // call does not apply the same network and coin again.
                    intent.apply {
                        removeExtra("KEY_NETWORK")
                        removeExtra("KEY_COIN")
                    }
                }
            }
            // Returns moc.a whenever an activity and intent exist, whether or not any branch ran;
            // returns null if there is no activity.
            moc.a
        }

    fun showNetworkMenu() {
        // Marked selected while the popup is open; the handler set on popup.e runs when the popup
        // is dismissed.
        binding.T.isSelected = true
        val popup = mtc.f(
            requireContext(),
            binding.T,
            R.menu.wallet_network_type,
            ei2(this, 18)
        )
        // Each network's name is appended after the menu resource is inflated, so the entries
        // follow the order of viewModel.v.
        viewModel.v.map { it.name }.forEach { popup.a.add(it) }
        popup.a()
        popup.e = r7d(this)
    }

    fun showWalletTooltipIfNeeded() {
        // The flag is written before the dialog is shown, so the tooltip appears at most once even
        // if showing it fails.
        if (!fsc.a.getBoolean("KEY_WALLET_TOOLTIP_SHOWN", false)) {
            n7.p(fsc.a, "KEY_WALLET_TOOLTIP_SHOWN", true)
            val wallet = viewModel.l.value
            val tooltipDialog = WalletTooltipDialogFragment()
            tooltipDialog.arguments = Bundle().apply {
                putParcelable("EXTRA_WALLET", wallet)
            }
            dt3.l0(tooltipDialog, childFragmentManager)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The wallet argument may be absent or of the wrong type, in which case cbd is given null.
        viewModel = ViewModelProvider(
            this,
            cbd(
                requireActivity().application,
                arguments?.run {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelable("KEY_WALLET", Wallet::class.java)
                    } else {
                        getParcelable<Parcelable>("KEY_WALLET") as? Wallet
                    }
                },
                spb(requireContext())
            )
        )[wad::class.java]
        // Scoped to this fragment rather than the activity, so instances are not shared with other
        // screens.
        sharedViewModel = ViewModelProvider(this)[l4b::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_wallet, container, false)
        var id = R.id.action_currency
        val actionCurrency = wzd.r(view, id) as CurrencyActionView?
        if (actionCurrency != null) {
            id = io.intercom.android.R.id.barrier
            val barrier = wzd.r(view, id) as Barrier?
            if (barrier != null) {
                id = R.id.cs_pager_swipe_refresh_layout
                val pagerRefreshLayout = wzd.r(view, id) as SSPullToRefreshLayout?
                if (pagerRefreshLayout != null) {
                    id = R.id.image_more
                    val imageMore = wzd.r(view, id) as ImageView?
                    if (imageMore != null) {
                        id = R.id.image_open_close_transactions
                        val imageOpenCloseTransactions = wzd.r(view, id) as ImageView?
                        if (imageOpenCloseTransactions != null) {
                            id = R.id.image_status
                            val imageStatus = wzd.r(view, id) as ImageView?
                            if (imageStatus != null) {
                                id = R.id.label_fenmetix_wallet_total
                                val labelFenmetixWalletTotal = wzd.r(view, id) as TextView?
                                if (labelFenmetixWalletTotal != null) {
                                    id = R.id.label_failed_transactions
                                    val labelFailedTransactions = wzd.r(view, id) as TextView?
                                    if (labelFailedTransactions != null) {
                                        id = R.id.label_network_type
                                        val labelNetworkType = wzd.r(view, id) as TextView?
                                        if (labelNetworkType != null) {
                                            id = R.id.label_pending_transactions
                                            val labelPendingTransactions = wzd.r(view, id) as TextView?
                                            if (labelPendingTransactions != null) {
                                                id = R.id.label_success_transactions
                                                val labelSuccessTransactions = wzd.r(view, id) as TextView?
                                                if (labelSuccessTransactions != null) {
                                                    id = R.id.label_transactions
                                                    val labelTransactions = wzd.r(view, id) as TextView?
                                                    if (labelTransactions != null) {
                                                        id = R.id.label_user_name
                                                        val labelUserName = wzd.r(view, id) as TextView?
                                                        if (labelUserName != null) {
                                                            id = R.id.layout_top
                                                            // Only checked for presence, not kept in the binding
                                                            if (wzd.r(view, id) as ConstraintLayout? != null) {
                                                                id = R.id.layout_transactions
                                                                val layoutTransactions = wzd.r(view, id) as ConstraintLayout?
                                                                if (layoutTransactions != null) {
                                                                    id = R.id.layout_transactions_top_sheet
                                                                    val layoutTransactionsTopSheet = wzd.r(view, id) as FrameLayout?
                                                                    if (layoutTransactionsTopSheet != null) {
                                                                        id = R.id.progress
                                                                        val progress = wzd.r(view, id) as ProgressBar?
                                                                        if (progress != null) {
                                                                            id = R.id.recycler_transactions
                                                                            val recyclerTransactions = wzd.r(view, id) as RecyclerView?
                                                                            if (recyclerTransactions != null) {
                                                                                id = R.id.tab_layout
                                                                                val tabLayout = wzd.r(view, id) as TabLayout?
                                                                                if (tabLayout != null) {
                                                                                    id = R.id.view_divider
                                                                                    val viewDivider = wzd.r(view, id) as View?
                                                                                    if (viewDivider != null) {
                                                                                        id = R.id.view_pager
                                                                                        val viewPager = wzd.r(view, id) as ViewPager2?
                                                                                        if (viewPager != null) {
                                                                                            id = R.id.view_touch_outside
                                                                                            val viewTouchOutside = wzd.r(view, id) as View?
                                                                                            if (viewTouchOutside != null) {
                                                                                                id = R.id.wallet_actions_recycler
                                                                                                val walletActionsRecycler = wzd.r(view, id) as RecyclerView?
                                                                                                if (walletActionsRecycler != null) {
                                                                                                    // The layout's root must be a CoordinatorLayout, or
                                                                                                    // this cast throws.
                                                                                                    val root = view as CoordinatorLayout
                                                                                                    binding = je4(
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
        // id still holds the last lookup that was tried, which is the first required view found
        // missing, so the message names that view's resource.
        val name = view.resources.getResourceName(id)
        // Any missing view aborts inflation here; the binding is only assigned once every required
        // view has been found.
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            // These values are read from the fragment arguments and the activity intent on every
            // view creation, overwriting whatever the view model held before.
            B = arguments?.getString("KEY_NETWORK")
            A = arguments?.getString("KEY_PIN_TOKEN")
            y = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireActivity().intent.getParcelableExtra(
                    "extra_key_lootbox_claim_item",
                    LootBoxClaimInfoModel::class.java
                )
            } else {
                requireActivity().intent.getParcelableExtra<Parcelable>(
                    "extra_key_lootbox_claim_item"
                ) as? LootBoxClaimInfoModel
            }
            z = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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
            // Shows a zero total in the user's currency until the wallet data arrives.
            b.text = na2.E0(0.0, getHostActivity().getUserSettings().currency)
            (e as CurrencyActionView).bind(getHostActivity())
            T.setOnClickListener(go6(this@WalletFragment, 7))
            (Q as ImageView).setOnClickListener(io6(this@WalletFragment, 5))
            dt3.Z(g as SSPullToRefreshLayout, v7d(this@WalletFragment))
            transactionsAdapter = v3d()
            (c0 as RecyclerView).apply {
                layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
                adapter = transactionsAdapter
                // The click callback is set only while the RecyclerView is attached and cleared on
                // detach, so the adapter holds no reference to the fragment while detached.
                doOnAttach {
                    transactionsAdapter?.c = w7d(this@WalletFragment, view)
                }
                doOnDetach { transactionsAdapter?.c = null }
            }
            (d0 as TabLayout).addOnTabSelectedListener(x7d(this@WalletFragment))
            // Tab order follows this list: holdings at index 0, history at index 1.
            pagerAdapter = nad(
                this@WalletFragment,
                listOf<BaseKtFragment>(WalletHoldingsFragment(), WalletHistoryFragment())
            )
            (g0 as ViewPager2).apply {
                adapter = pagerAdapter
                registerOnPageChangeCallback(y7d(this@WalletFragment))
            }
            // Attached after the pager adapter is set, because TabLayoutMediator needs an adapter
            // when attach() is called.
            TabLayoutMediator(
                d0 as TabLayout,
                g0 as ViewPager2,
                r7d(this@WalletFragment)
            ).attach()
        }
        // Intent extras are handled after the views are bound, because the fund branch shows a
        // dialog through childFragmentManager.
        handleIntentExtras()
        // Runs only when a pin token was passed in and the fingerprint setup has never been shown.
        if (viewModel.A != null && !fsc.a.getBoolean("KEY_SETUP_WALLET_FINGERPRINT_SHOWN", false)) {
            // A result of 0 means biometric authentication is available; otherwise the wallet
            // tooltip is offered instead.
            if (BiometricManager.from(requireContext()).canAuthenticate() == 0) {
                val fingerprintDialog = SetupWalletFingerprintDialogFragment()
                fingerprintDialog.arguments = vz.g("KEY_PIN_TOKEN", viewModel.A)
                fingerprintDialog.show(childFragmentManager, null)
                fingerprintDialog.callback = lu2(this, 1)
            } else showWalletTooltipIfNeeded()
        }
        // A shared flag, initially true, passed to the wallet observer so it can tell its first
        // delivery apart from later ones.
        val isFirstObservation = i2a()
        isFirstObservation.a = true
        // All observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // are not stacked up when the view is recreated.
        viewModel.l.observe(
            viewLifecycleOwner,
            FunctionObserver(i8d(this, isFirstObservation))
        )

        viewModel.b_4.observe(
            viewLifecycleOwner,
            FunctionObserver(j8d(this))
        )

        viewModel.a_4.observe(
            viewLifecycleOwner,
            qm3(k8d(this))
        )

        viewModel.u.observe(
            viewLifecycleOwner,
            FunctionObserver(l8d(this))
        )

        viewModel.k.observe(
            viewLifecycleOwner,
            FunctionObserver(m8d(this))
        )

        viewModel.t.observe(
            viewLifecycleOwner,
            FunctionObserver(n8d(this))
        )

        viewModel.p.observe(
            viewLifecycleOwner,
            qm3(o8d(this))
        )

        UserSettings.getCurrencyLiveData().observe(
            viewLifecycleOwner,
            FunctionObserver(p8d(this))
        )

        viewModel.n.observe(
            viewLifecycleOwner,
            FunctionObserver(q8d(this))
        )

        viewModel.q.observe(
            viewLifecycleOwner,
            FunctionObserver(f8d(this))
        )

        viewModel.r.observe(
            viewLifecycleOwner,
            FunctionObserver(g8d(this))
        )

        viewModel.s.observe(
            viewLifecycleOwner,
            FunctionObserver(h8d(this))
        )
    }

    companion object {

        @JvmStatic
        fun clearIntentExtrasAndReset(fragment: WalletFragment) {
            // Removing the extras stops onViewCreated from picking the same items up again if the
            // view is recreated from this intent.
            fragment.requireActivity().intent.apply {
                removeExtra("extra_key_wallet_item")
                removeExtra("extra_key_lootbox_claim_item")
            }
            fragment.viewModel.c()
        }

        @JvmStatic
        fun applyThemeColors(
            fragment: WalletFragment,
            isSelected: Boolean,
            label: TextView,
        ) {
            // The selected and unselected branches style the same two containers; only the colour
            // attributes differ.
            if (isSelected) {
                label.setTextColor(
                    xnc.f(fragment.requireContext(), R.attr.f75Color)
                )
                val backgroundTint = ColorStateList.valueOf(
                    xnc.f(fragment.requireContext(), R.attr.colorF10AndPrimary)
                )
                (fragment.binding.Y as ConstraintLayout).setBackgroundColor(
                    xnc.f(fragment.requireContext(), R.attr.colorF10AndPrimary)
                )
                (fragment.binding.Z as FrameLayout).backgroundTintList = backgroundTint
            } else {
                label.setTextColor(
                    xnc.f(fragment.requireContext(), android.R.attr.textColor)
                )
                val backgroundTint = ColorStateList.valueOf(
                    xnc.f(fragment.requireContext(), R.attr.f15Color)
                )
                (fragment.binding.Y as ConstraintLayout).setBackgroundColor(
                    xnc.f(fragment.requireContext(), R.attr.f15Color)
                )
                (fragment.binding.Z as FrameLayout).backgroundTintList = backgroundTint
            }
        }

        // Picks the open or close arrow from the sheet's new and previous states
        @JvmStatic
        fun updateArrowImage(
            imageView: ImageView,
            newState: Int,
            oldState: Int,
        ) {
            // newState 2 is a transitional state, so the arrow depends on the state it left: from
            // 3 it shows open, from 4 it shows close, and from any other state it keeps its
            // current image.
            when (newState) {
                2 -> {
                    if (oldState == 3) {
                        imageView.setImageResource(R.drawable.ic_arrow_open_24x24)
                    } else if (oldState == 4) {
                        imageView.setImageResource(R.drawable.ic_arrow_close_24x24)
                    }
                }

                // State 3 always shows the close arrow, whatever the previous state was.
                3 -> {
                    imageView.setImageResource(R.drawable.ic_arrow_close_24x24)
                }

                // State 4 always shows the open arrow; any newState other than 2, 3 or 4 leaves
                // the image unchanged.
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
            // If spannableText does not occur in text, indexOf returns -1, and setSpan is then
            // handed a negative start, which SpannableString rejects by throwing.
            val startIndex = text.indexOf(spannableText)
            val endIndex = startIndex + spannableText.length
            // SPAN_INCLUSIVE_INCLUSIVE makes the typeface spread to characters later inserted at
            // either edge of the span.
            spannableString.setSpan(sansSerifSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            return spannableString
        }
    }

    /**
     * Wraps a function as an observer; equality and hash are based on the wrapped function, so two
     * wrappers around the same function compare equal.
     */
    class FunctionObserver<T>(
        private val function: lf4<T, *>,
    ) : ae8<T>,
        kg4 {

        override fun a(): cg4<*> = function

        override fun b(value: T) {
            function.invoke(value)
        }

        /**
         * Equal only to another object implementing both ae8 and kg4 whose a() returns an equal
         * function.
         */
        override fun equals(other: Any?): Boolean =
            other is ae8<*> && other is kg4 && a() == other.a()

        override fun hashCode(): Int = function.hashCode()
    }

    class ErrorToastFunction(
        private val fragment: WalletFragment,
    ) : dc6<moc>(1),
        lf4<String, moc> {

        /**
         * Shows the error text as a toast and returns moc.a.
         */
        override fun invoke(error: String): moc {
            mtc.D(fragment.requireContext(), error)
            return moc.a
        }
    }

    /**
     * Re-handles intent extras, so extras delivered after the view was created are still handled.
     */
    override fun a() {
        handleIntentExtras()
    }
}
