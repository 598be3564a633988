/*
 * Shows a coin's holdings screen. The fragment reads the coin from its arguments and the portfolio
 * id from the host intent into CoinDiversityViewModel. It wires row clicks, swipe-refresh and
 * scroll events to HoldingsActions and HoldingsObserver handlers, and updates the UI from five
 * LiveData streams on the view model. Activity launchers are registered in onCreate before any
 * view exists, while the binding is only set from onCreateView on, so openAddTransaction,
 * showProfitLossInfo and updatePrivacyBlur need a live view. A hidden-portfolio overlay fragment
 * is added when the preference asks for it, and prepareData tears child fragments down again.
 */
package com.fenmetix.crypto.coin_details.holdings

import app.dispatch2.ClickHandler
import app.holders.MarketsFragmentHost
import app.coindetails.holdings.ActivityResultHandler
import app.coindetails.holdings.HoldingsActions
import app.coindetails.holdings.HoldingsObserver
import app.coindetails.holdings.ObserverAdapter
import app.coindetails.holdings.ItemAdapter
import app.coindetails.holdings.CoinDiversityViewModel
import app.coindetails.holdings.ProfitLossRowClickHandler
import app.ui.binding.CoinHoldingsBinding
import app.di2.AnalyticsSource
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioHiddenFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.session.UserSession
import app.util.AppUtils
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.util.UserPref
import eightbitlab.com.blurview.BlurView
import extensions.setBlurRadius
import utils.ViewUtils
import utils.launchOnLifecycle
import app.analytics.makeViewInvisible
import app.analytics.showView
import utils.setRefreshAction
import app.analytics.setClickListener
import app.analytics.showDialog
import app.portfolio.ui.IntentBundleExtras
import app.portfolio.ui.Refresher

class CoinHoldingsFragment : Hilt_CoinHoldingsFragment(),
    MarketsFragmentHost,
    Refresher {

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CoinHoldingsBinding
    lateinit var viewModel: CoinDiversityViewModel
    var refreshListener: MarketsFragmentHost? = null
    var unlockListener: MarketsFragmentHost? = null
    /**
     * Set in onCreate; openAddTransaction falls back to a plain startActivity while it is null.
     */
    var addTransactionLauncher: ActivityResultLauncher<Intent>? = null
    var unlockLauncher: ActivityResultLauncher<Intent>? = null
    var refreshLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Built on first access by HoldingsActions with code 1 and cast to ItemAdapter, which throws
     * ClassCastException if that call returns another type; the same instance is reused when the
     * view is recreated.
     */
    val adapter: Lazy<ItemAdapter> = lazy { HoldingsActions(this, 1)() as ItemAdapter }

    override fun onCancel() {
        // Runs HoldingsActions code 6 in a coroutine tied to the fragment's lifecycle.
        launchOnLifecycle { HoldingsActions(this, 6)() }
    }

    override fun onResult(result: Any?) {}

    // Clears the child fragments and hides the hidden-portfolio container.
    override fun prepareData() {
        childFragmentManager.apply {
            // Flushes queued transactions first, so the fragments list below also holds fragments
            // added but not yet committed.
            executePendingTransactions()
            // popBackStack throws IllegalStateException after state is saved, so the whole
            // teardown is skipped then; the container is still hidden below.
            if (!isStateSaved) {
                popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fragments.forEach { fragment ->
                    val transaction = beginTransaction()
                    transaction.remove(fragment)
                    // One transaction per child fragment, committed without throwing if state was
                    // already saved.
                    transaction.commitAllowingStateLoss()
                }
            }
        }
        binding.portfolioHiddenFragmentContainerHoldings.makeViewInvisible()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so coin and portfolioId
        // survive configuration changes and view recreation.
        viewModel = ViewModelProvider(this).get(CoinDiversityViewModel::class.java)
        // The Activity Result API requires registration before the fragment is started, which is
        // why all three launchers are created here; each result goes to ActivityResultHandler with
        // its own code.
        unlockLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1))
        addTransactionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 2))
        refreshLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0))
        launchOnLifecycle { HoldingsActions(this, 0)() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching (false) because the fragment manager attaches the returned
        // root itself.
        return (CoinHoldingsBinding.inflate(inflater, container, false).also {
            binding = it
        }).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        viewModel.coin = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            arguments?.let { IntentBundleExtras.getCoinArgument(it) as Coin? }
        } else {
            arguments?.getParcelable<Parcelable>("EXTRA_KEY_COIN") as? Coin
        }
        // Comes from the host activity's intent rather than the fragment arguments, and is null
        // when the extra is absent.
        viewModel.portfolioId = requireActivity().intent.getStringExtra("EXTRA_KEY_PORTFOLIO_FROM_ID")
        binding.chrUnrealizedProfitLoss.setClickListener(ProfitLossRowClickHandler(this, binding, 0))
        binding.chrRealizedProfitLoss.setClickListener(ProfitLossRowClickHandler(this, binding, 1))
        binding.chrAllProfitLoss.setClickListener(ProfitLossRowClickHandler(this, binding, 2))
        binding.swipeRefreshLayoutHoldings.setRefreshAction { HoldingsActions(this, 7)() }
        binding.layoutHoldingsBlur.btnBlurAction.setOnClickListener(ClickHandler(this, 21))
        binding.btnCoinHoldingsAction.setClickListener(HoldingsObserver(this, 7))
        binding.layoutHoldingsEmptyState.btnHoldingsEmptyStateAction.setClickListener(HoldingsObserver(this, 8))
        // With a null coin, %s formats the missing symbol as the text null.
        binding.chrHoldings.title = String.format(
            "%s %s",
            getString(R.string.label_coin_holdings),
            viewModel.coin?.symbol
        )

        binding.recyclerHoldings.apply {
            // Qualified with the fragment because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@CoinHoldingsFragment.adapter.value
            addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                    // Each scroll-state change, such as idle, dragging or settling, is passed as
                    // an Int to HoldingsObserver code 9.
                    HoldingsObserver(this@CoinHoldingsFragment, 9)(newState)
                }
            })
        }

        // The shadow uses colorAlpha40 only for coins AppUtils treats as coloured and otherwise
        // uses the theme's colorBg attribute.
        viewModel.coin?.let { coin ->
            binding.btnCoinHoldingsAction.backgroundTintList = ColorStateList.valueOf(coin.color)
            val activity = requireActivity()
            val shadowBackground = if (AppUtils.isColoredCoin(coin)) {
                coin.colorAlpha40
            } else {
                ViewUtils.getColorFromAttr(activity, R.attr.colorBg, true)
            }
            binding.shadowContainerHoldings.setShadowColor(shadowBackground)
        }
        // Observing with viewLifecycleOwner stops updates when the view is destroyed and prevents
        // duplicate observers when the view is recreated.
        viewModel.summary.observe(viewLifecycleOwner, ObserverAdapter(HoldingsObserver(this, 0), 0))
        viewModel.loading.observe(viewLifecycleOwner, ObserverAdapter(HoldingsObserver(this, 1), 0))
        viewModel.errorMessage.observe(viewLifecycleOwner, ObserverAdapter(HoldingsObserver(this, 2), 2))
        viewModel.items.observe(viewLifecycleOwner, ObserverAdapter(HoldingsObserver(this, 3), 0))
        viewModel.chart.observe(viewLifecycleOwner, ObserverAdapter(HoldingsObserver(this, 4), 0))
        // Adds PortfolioHiddenFragment on each view creation while the preference is set;
        // prepareData removes it again.
        if (AppPreferences.isPortfolioHidden()) {
            binding.portfolioHiddenFragmentContainerHoldings.showView()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.hidden_fragment_container, PortfolioHiddenFragment(), null)
            transaction.commitAllowingStateLoss()
        }
    }

    override fun getTitleRes() = R.string.holdings

    /**
     * Logs the click with the HOLDINGS source, then opens AddTransactionActivity with the coin,
     * the portfolio id and MY_PORTFOLIOS as the selection type.
     */
    fun openAddTransaction() {
        AnalyticsTracker.trackAddTransactionClicked(AnalyticsSource.HOLDINGS.source, viewModel.coin?.identifier)
        val context = requireContext()
        val coin = viewModel.coin
        val portfolioId = viewModel.portfolioId
        val type: PortfolioSelectionType? = PortfolioSelectionType.MY_PORTFOLIOS
        val intent = Intent(context, AddTransactionActivity::class.java)
        intent.putExtra("EXTRA_KEY_COIN", coin)
        // isNullOrEmpty skips both null and "", so the extra is left out rather than sent empty.
        if (!portfolioId.isNullOrEmpty()) {
            intent.putExtra("extra_key_portfolio_id", portfolioId)
        }
        if (type != null) {
            intent.putExtra("extra_key_portfolio_selection_type", type as Parcelable)
        }
        val launcher = addTransactionLauncher
        if (launcher != null) {
            // The result goes to the ActivityResultHandler registered with code 2 in onCreate.
            launcher.launch(intent, null)
        } else {
            startActivity(intent)
        }
    }

    fun showProfitLossInfo(row: CoinHoldingsRow, source: String) {
        // Returns silently if the summary has not emitted a value yet.
        val model = viewModel.summary.value ?: return
        // "ch" selects unrealized, "r" realized; any other source falls back to all-time.
        val profitLossInfoModel = when (source) {
            "ch" -> model.unrealizedInfoModel
            "r" -> model.realizedInfoModel
            else -> model.allPLInfoModel
        }
        // The chosen label is passed as the sheet's description, and row.title becomes its title.
        val fragmentTag = when (source) {
            "ch" -> R.string.portfolio_pl_info_holding
            "r" -> R.string.label_realized_profit_loss
            else -> R.string.label_all_profit_loss
        }.let { getString(it) }
        // Nothing is shown when the summary has no model for that source.
        if (profitLossInfoModel != null) {
            CoinHoldingsProfitLossInfoFragment(
                row.title,
                fragmentTag,
                HoldingsObserver(this, 6),
                profitLossInfoModel
            ).showDialog(childFragmentManager)
        }
    }

    fun updatePrivacyBlur() {
        val activity = requireActivity()
        // The passcode, the portfolio lock and the stored fingerprint-locked flag must all be
        // true, plus either no logged-in user or zero wallets. For example, with all three on and
        // a logged-in user with 2 wallets, this is false, so the blur is hidden and refresh stays
        // enabled.
        val isLock = AppPreferences.isPasscodeEnabled() &&
            UserPref.isPortfolioLockEnabled() &&
            AppPreferences.getPreferences().getBoolean("KEY_PORTFOLIO_FINGERPRINT_LOCKED", false) &&
            (!UserSession.isLoggedIn() ||
                    PortfolioKt.DAO.walletCount() == 0)
        binding.apply {
            if (isLock) {
                layoutHoldingsBlur.root.showView()
                layoutHoldingsBlur.root.setBlurRadius(10.0f, null)
                // Pull-to-refresh is disabled while the blur covers the data, so a refresh cannot
                // run behind it.
                swipeRefreshLayoutHoldings.setRefreshEnabled(false)
            } else {
                layoutHoldingsBlur.root.makeViewInvisible()
                layoutHoldingsBlur.root.setBlurEnabled(false)
                swipeRefreshLayoutHoldings.setRefreshEnabled(true)
            }
        }
    }
}
