/*
 * Drives a portfolio screen with a collapsing header (total value, profit/loss, sync status, chart
 * and an actions row) above a ViewPager2 of pages. onCreateView finds every view by id and builds
 * the bindings by hand. onViewCreated then gets a per-account PortfoliosPageViewModel, takes
 * one-shot extras from the activity intent, wires the listeners and subscribes observers, each
 * built with this fragment, to the ViewModel's LiveData. When data arrives, onPortfolioDataLoaded
 * refreshes the header and sync row, installs the extra pages through pagerAdapter.setPage and
 * then pushes refresh values into the page channels. Activity-result launchers and two broadcast
 * receivers feed user choices and outside state changes back into the ViewModel.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.chart.view.PortfolioChartView as ChartView
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.nft.model.NftTabPageType
import com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment as ProtocolsFragment
import com.fenmetix.crypto.portfolio.defi.model.ProtocolsPageType
import com.fenmetix.crypto.portfolio_v2.util.CustomAppBarLayoutBehavior
import com.fenmetix.crypto.portfolio_v2.PortfolioTabLayout
import com.fenmetix.crypto.portfolio_v2.activity.WalletExplorerActivity
import com.fenmetix.crypto.portfolio_v2.model.OpenPositionsContractDataModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioGoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryPageType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.fenmetix.crypto.widgets.CurrencyActionView
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.simform.refresh.SSPullToRefreshLayout
import com.walletconnect.PortfolioPageChannel
import com.walletconnect.HeaderShimmerObserver
import com.walletconnect.HeaderChartObserver
import com.walletconnect.HistorySearchExpandListener
import com.walletconnect.PortfolioIdAndType
import com.walletconnect.ChartRangeClick
import com.walletconnect.PortfolioGoalObserver
import com.walletconnect.HeaderChartEntrySelected
import com.walletconnect.PortfolioListObserver
import com.walletconnect.PortfolioReceiveObserver
import com.walletconnect.ProtocolsPageHookUp
import com.walletconnect.LoadErrorObserver
import com.walletconnect.FingerprintLockObserver
import com.walletconnect.PortfoliosToastBinding
import com.walletconnect.PortfolioBuyAction
import com.walletconnect.TransactionsPageHookUp
import com.walletconnect.SelectedTabObserver
import com.walletconnect.DisplayNameCopyAddressClick
import com.walletconnect.PortfoliosChangedObserver
import com.walletconnect.PortfolioSelectionRowClick
import com.walletconnect.UserGoalObserver
import com.walletconnect.AnimationEndCallback
import com.walletconnect.HeaderSyncIconClick
import com.walletconnect.PortfoliosLoadedObserver
import com.walletconnect.PortfoliosPageBinding
import com.walletconnect.PortfolioMoreAction
import com.walletconnect.ChartVisibilityObserver
import com.walletconnect.ProtocolsPageRefresh
import com.walletconnect.LockCoverUnlockClick
import com.walletconnect.ActionsRowObserver
import com.walletconnect.PortfolioPagesCallback
import com.walletconnect.PortfoliosPageViewModel
import com.walletconnect.PortfolioActionsAdapter
import com.walletconnect.PortfoliosAddButtonClick
import com.walletconnect.SwapPreselectionObserver
import com.walletconnect.PortfoliosSharedViewModel
import com.walletconnect.GoalCardClick
import com.walletconnect.EarnPreselectionObserver
import com.walletconnect.ActionShimmerItem
import com.walletconnect.AssetsPageHost
import com.walletconnect.PortfoliosBackArrowClick
import com.walletconnect.PortfolioScreenObserver
import com.walletconnect.PortfoliosPageRunnable
import com.walletconnect.AddManualTransactionClick
import com.walletconnect.TransactionAlertTypesObserver
import com.walletconnect.ToastMessageObserver
import com.walletconnect.PortfoliosGoalCardBinding
import com.walletconnect.NftPageHookUp
import com.walletconnect.SyncStatusObserver
import com.walletconnect.RefreshEndedObserver
import com.walletconnect.OpenPositionsPageHookUp
import com.walletconnect.SelectionRowTouchExpandsHeader
import com.walletconnect.PortfoliosLockCoverBinding
import com.walletconnect.PortfoliosPullToRefresh
import com.walletconnect.PortfoliosPagerAdapter
import com.walletconnect.PagerFirstLayoutTab
import util.ViewUtils
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import util.ResourceDimensionUtils
import app.ui.ToastUtils
import com.walletconnect.PortfoliosPageChange
import com.walletconnect.NftPageRefresh
import com.walletconnect.PortfoliosTabConfigurator
import com.walletconnect.UserCurrencyObserver
import com.walletconnect.DelayedUiRunnable
import java.util.Locale
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import app.analytics.removeFromParent
import app.analytics.setClickListener
import app.common.CurrencyFormatter
import app.di2.AnalyticsSource
import app.portfolio.chart.PortfolioChartRange
import app.portfolio.model.PortfolioListItem
import app.session.UserSession
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment as PortfoliosAssetsFragment
import extensions.gone
import extensions.onGlobalLayout
import extensions.visible
import items.AlertSettingsAction
import items.EarnAction
import items.ReceiveAction
import items.SwapAction
import tf.DependencyType
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as the HistorySearchExpandListener handed to the transactions page in
 * onPortfolioDataLoaded, and as the portfolioLoadFailedReason of the assets page created in
 * onViewCreated.
 */
class PortfoliosFragment : BaseHomeFragment(), HistorySearchExpandListener, AssetsPageHost {

    /**
     * Assigned at the end of onCreateView; every later method reads it without a check, so none of
     * them may run before the view exists.
     */
    lateinit var binding: PortfoliosPageBinding

    /**
     * Assigned in onViewCreated. The activity-result callbacks and ActionEventHandler read it
     * without an isInitialized check, so they depend on the view having been created first.
     */
    lateinit var viewModel: PortfoliosPageViewModel

    /**
     * Created in onViewCreated with only the assets page; onPortfolioDataLoaded adds the other
     * pages through it with safe calls.
     */
    var pagerAdapter: PortfoliosPagerAdapter? = null
    /**
     * Built during field initialisation; its handler reads viewModel only when an item event
     * fires, so creating it before onViewCreated is harmless.
     */
    val actionsAdapter = PortfolioActionsAdapter(ActionEventHandler())
    /**
     * Holds the coroutine launched by the last onPortfolioDataLoaded; the next call cancels it
     * before starting a new one.
     */
    var syncJob: Job? = null

    var headerTextSizeBase: Int = 0
    var headerScrollStart: Int = 0
    var headerScaleFactor: Float = 0.0f
    var headerScrollEnd: Float = 0.0f
    var headerPivot: Float = 0.0f

    /**
     * onViewCreated sets both this field and cachedAssetsFragment to the same new assets page.
     */
    var assetsFragment: PortfoliosAssetsFragment? = null
    var cachedAssetsFragment: PortfoliosAssetsFragment? = null

    /**
     * The emit functions reach these channels with ?.run, so while a channel is null nothing is
     * sent and commit() is not called.
     */
    var portfolioTabChannel: PortfolioPageChannel<NftPageRefresh>? = null
    var transactionsChannel: PortfolioPageChannel<ProtocolsPageRefresh>? = null
    var portfolioTypeChannel: PortfolioPageChannel<PortfolioIdAndType>? = null
    var openPositionsChannel: PortfolioPageChannel<OpenPositionsContractDataModel>? = null

    var isPortfolioSyncPending = false
    /**
     * True from the start of the header height animation in onSearchExpanded until
     * HeightAnimationListener.onAnimationEnd clears it.
     */
    var isHeaderAnimating = false

    /**
     * showToastMessage keeps at most one toast: it removes the previous view from its parent and
     * cancels the previous animator before it inflates a new one.
     */
    var goalToastBinding: PortfoliosToastBinding? = null
    var toastAnimator: AnimatorSet? = null

    /**
     * The full heights are measured once, the first time onSearchExpanded runs, while the views
     * still have their laid-out size. Expanding the search animates the layoutParams to 0 but
     * leaves these fields as they were, so collapsing it can grow the views back to their original
     * heights. A value of 0 means the view has not been measured yet.
     */
    var collapsingToolbarHeight = 0
    var appBarHeight = 0
    var tabLayoutHeight = 0
    var toolbarHeight = 0
    var displayNameHeight = 0

    /**
     * Expanding the search blocks swiping on the ViewPager2 at once and shrinks five header views
     * to height 0 together over 400 ms. Collapsing grows them back, and swiping is allowed again
     * only once that animation has ended.
     */
    override fun onSearchExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            (binding.d0 as ViewPager2).isUserInputEnabled = false
        }

        // Each height is read only while its cached value is 0. After the first expansion the real
        // views are at 0 px, so measuring them again would lose the size to restore.
        if (appBarHeight == 0) {
            appBarHeight = (binding.W as AppBarLayout).height
        }
        if (collapsingToolbarHeight == 0) {
            collapsingToolbarHeight = (binding.X as CollapsingToolbarLayout).height
        }
        if (tabLayoutHeight == 0) {
            tabLayoutHeight = (binding.V as RelativeLayout).height
        }
        if (toolbarHeight == 0) {
            toolbarHeight = binding.e.height
        }
        if (displayNameHeight == 0) {
            displayNameHeight = binding.Q.height
        }

        // Each pair gives the start and end heights. With toolbarHeight = 56 px, expanding runs 56
        // → 0 and collapsing runs 0 → 56. The same rule applies to the four pairs below.
        val (startToolbar, endToolbar) = if (isExpanded) {
            toolbarHeight to 0
        } else {
            0 to toolbarHeight
        }

        val (startTabLayout, endTabLayout) = if (isExpanded) {
            tabLayoutHeight to 0
        } else {
            0 to tabLayoutHeight
        }

        val (startCollapsing, endCollapsing) = if (isExpanded) {
            collapsingToolbarHeight to 0
        } else {
            0 to collapsingToolbarHeight
        }

        val (startAppBar, endAppBar) = if (isExpanded) {
            appBarHeight to 0
        } else {
            0 to appBarHeight
        }

        val (startName, endName) = if (isExpanded) {
            displayNameHeight to 0
        } else {
            0 to displayNameHeight
        }

        // One animator per view, each writing only its own view's height, so the five views shrink
        // and grow in step under the AnimatorSet.
        val toolbarAnimator = createHeightAnimator(startToolbar, endToolbar, binding.e)
        val tabLayoutAnimator =
            createHeightAnimator(startTabLayout, endTabLayout, binding.V as RelativeLayout)
        val collapsingToolbarAnimator =
            createHeightAnimator(startCollapsing, endCollapsing, binding.X as CollapsingToolbarLayout)
        val appBarAnimator = createHeightAnimator(startAppBar, endAppBar, binding.W as AppBarLayout)
        val displayNameAnimator = createHeightAnimator(startName, endName, binding.Q)

        // Set before start() so that code checking the flag during the 400 ms sees the header as
        // moving.
        isHeaderAnimating = true

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            toolbarAnimator,
            tabLayoutAnimator,
            collapsingToolbarAnimator,
            appBarAnimator,
            displayNameAnimator
        )

        animatorSet.setDuration(400L)
        // The listener gets the direction so that it knows whether to give swiping back to the
        // pager when the animation ends.
        animatorSet.addListener(HeightAnimationListener(isExpanded, this))
        animatorSet.start()
    }

    /**
     * On each animation frame the current Int value is written into layoutParams.height. The
     * params are then assigned back through setLayoutParams, which makes the view request a new
     * layout; changing the field alone would not resize the view on screen.
     */
    fun createHeightAnimator(
        start: Int,
        end: Int,
        view: View
    ): ValueAnimator {
        return ValueAnimator.ofInt(start, end).apply {
            addUpdateListener { animator ->
                view.layoutParams = view.layoutParams.apply {
                    height = animator.animatedValue as Int
                }
            }
        }
    }

    /**
     * A nested class with an explicit fragment reference rather than an inner class, so it depends
     * only on the binding and the isHeaderAnimating flag it is given.
     */
    private class HeightAnimationListener(
        private val isExpanded: Boolean,
        private val fragment: PortfoliosFragment
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // On expand the pager keeps swiping disabled for as long as the search stays open;
            // only the collapse path turns it back on.
            if (!isExpanded) {
                (fragment.binding.d0 as ViewPager2).isUserInputEnabled = true
            }
            fragment.isHeaderAnimating = false
        }
    }

    /**
     * Keeps the collapsed total text in proportion to the expanded one. The ratio compares the
     * expanded text's current pixel size against 28 sp in pixels. For example, if the expanded
     * text is at the base size, the ratio is 1 and the collapsed text gets 23 sp. If it was shrunk
     * to 75%, the collapsed text gets 17.25 sp.
     */
    fun scaleHeaderText() {
        val goalTextSizeBase = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28F, resources.displayMetrics)
        val ratio = (binding.R as PortfoliosPageBinding).g.textSize / goalTextSizeBase
        // textSize and the 28 sp base are both in pixels and both include the user's font scale,
        // so the ratio is scale-free. Passing the result back as sp applies the font scale once
        // more.
        binding.g.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            23 * ratio
        )
    }

    /**
     * Created on the first getAppBarBehavior() call, which happens in onViewCreated, so
     * requireContext() runs only after the fragment is attached. The same instance is attached to
     * the app bar and later has dragging turned back on by finishRefresh.
     */
    val appBarBehaviorLazy = lazy {
        CustomAppBarLayoutBehavior(requireContext(), null)
    }

    /**
     * Registered in onCreate for the unlock action. Each broadcast re-evaluates the lock cover
     * through updateFingerprintLock.
     */
    val unlockReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateFingerprintLock()
        }
    }

    /**
     * From API 33 on, the typed getParcelableExtra is used. Older versions read the extra untyped
     * and use a safe cast, so a parcelable of another type gives null rather than a crash.
     */
    val goalLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // e0 is overwritten even when there is no data or no goal extra, which sets it to
                // null. Only a non-null goal is pushed into the shared userGoal LiveData and
                // triggers l(false).
                viewModel.e0 = if (data != null) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        data.getParcelableExtra("extra_key_goal_model", UserGoalModel::class.java)
                    } else {
                        data.getParcelableExtra<Parcelable>("extra_key_goal_model") as? UserGoalModel
                    }
                } else {
                    null
                }
                viewModel.e0?.let { goalModel ->
                    viewModel.L?.userGoal?.setValue(goalModel)
                    viewModel.l(false)
                }
            }
        }

    /**
     * Reads the portfolio selection and the watchlist flag independently, so a single result can
     * both switch the selection and trigger a reload with g0 set.
     */
    val selectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val selected = if (Build.VERSION.SDK_INT >= 33) {
                        data.getParcelableExtra("arg_selected_portfolio", PortfolioSelectionModel::class.java)
                    } else {
                        data.getParcelableExtra<Parcelable>("arg_selected_portfolio") as? PortfolioSelectionModel
                    }
                    if (selected != null) {
                        // The ViewModel learns the new selection first. The header then goes back
                        // to shimmer until updateHeaderValues hides it, and the selection row is
                        // updated to match.
                        viewModel.M(selected)
                        setHeaderShimmer(true)
                        (binding.Y as PortfolioSelectionView).setSelection(selected)
                    }
                    if (data.getBooleanExtra("arg_portfolio_added_to_watchlist", false)) {
                        // g0 is set before k() runs, so k() sees the watchlist addition.
                        viewModel.g0 = true
                        viewModel.k()
                    }
                }
            }
        }

    val portfolioStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // The broadcast can arrive before onViewCreated has assigned viewModel, so every
            // viewModel access here is guarded by isInitialized. The id and selection type are
            // still written to AppPreferences either way.
            val id = intent.getStringExtra("extra_key_portfolio_id")
            if (id != null) {
                if (this@PortfoliosFragment::viewModel.isInitialized) {
                    viewModel.c0 = true
                }
                AppPreferences.setSelectedPortfolioId(id)
                // Writing null through putString removes the stored type, so a type saved earlier
                // cannot outlive the newly selected id.
                AppPreferences.preferences.edit().putString("selected_portfolio_type", null).apply()
                // A broadcast without a selection type falls back to MY_PORTFOLIOS, so the
                // preference is always written whenever an id is present.
                val selectionType =
                    intent.getStringExtra("extra_key_portfolio_selection_type")
                        ?: PortfolioSelectionType.MY_PORTFOLIOS.type
                AppPreferences.setPortfolioSelectionType(selectionType)
            }

            // o() is skipped when the broadcast reports a login state change, and also when the
            // view (and with it viewModel) has not been created yet.
            if (this@PortfoliosFragment::viewModel.isInitialized &&
                !intent.getBooleanExtra("extra_key_login_state_changed", false)
            ) {
                viewModel.o()
            }
        }
    }

    /**
     * After a currency is picked, the goal is recalculated with l(false) and the data is reloaded
     * with q(r(), false, false). The view itself is updated through the UserSettings currency
     * observer.
     */
    val currencyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.l(false)
                viewModel.q(viewModel.r(), false, false)
            }
        }

    /**
     * If a portfolio was chosen, the header goes to shimmer before the ViewModel is switched, and
     * q(..., true) reloads the data. Without a selection, a reload happens only when the screen
     * reports applied changes or a changed selection type; otherwise nothing changes.
     */
    val portfolioSelectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val selected = if (Build.VERSION.SDK_INT >= 33) {
                        data.getParcelableExtra("arg_selected_portfolio", PortfolioSelectionModel::class.java)
                    } else {
                        data.getParcelableExtra<Parcelable>("arg_selected_portfolio") as? PortfolioSelectionModel
                    }
                    if (selected != null) {
                        setHeaderShimmer(true)
                        viewModel.M(selected)
                        (binding.Y as PortfolioSelectionView).setSelection(selected)
                        viewModel.q(viewModel.r(), false, true)
                    } else {
                        val isAnyPortfolioChanged =
                            data.getBooleanExtra("arg_portfolios_changes_applied", false) ||
                                data.getBooleanExtra("arg_selected_type_changed", false)

                        if (isAnyPortfolioChanged) {
                            viewModel.q(viewModel.r(), false, true)
                        }
                    }
                }
            }
        }

    /**
     * Any RESULT_OK from the wallet flow reloads with the same q(r(), false, true) call used after
     * a portfolio change.
     */
    val walletLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.q(viewModel.r(), false, true)
            }
        }

    /**
     * The receivers are registered only outside WalletExplorerActivity, and onDestroy unregisters
     * them under the same check. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (requireActivity() !is WalletExplorerActivity) {
            ContextCompat.registerReceiver(
                requireActivity(),
                unlockReceiver,
                IntentFilter("action_unlock_portfolios"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            ContextCompat.registerReceiver(
                requireActivity(),
                portfolioStateReceiver,
                IntentFilter("action_portfolios_state"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Inflating with a null parent means the root's XML layout_* attributes are not resolved
     * against the container; the fragment manager attaches the returned root itself. Lookups are
     * scoped: header and goal-card children are searched under their own parent views, and the
     * rest under the root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are looked up one by one; a missing one fails with its resource name.
        val view = inflater.inflate(R.layout.fragment_portfolios_v2, null, false)
        val btnAddManual = ViewBindings.findChildViewById<View>(view, R.id.btn_portfolio_add_manual) as AppCompatImageView?
            ?: throw missingViewException(view, R.id.btn_portfolio_add_manual)
        val headerView = ViewBindings.findChildViewById<View>(view, R.id.header)
            ?: throw missingViewException(view, R.id.header)
        val chart = ViewBindings.findChildViewById<View>(headerView, R.id.chart_portfolios) as ChartView?
            ?: throw missingViewException(headerView, R.id.chart_portfolios)
        val syncContainer = ViewBindings.findChildViewById<View>(headerView, R.id.container_portfolios_header_sync) as ConstraintLayout?
            ?: throw missingViewException(headerView, R.id.container_portfolios_header_sync)
        val shimmerGroup = ViewBindings.findChildViewById<View>(headerView, R.id.group_portfolios_header_shimmer) as Group?
            ?: throw missingViewException(headerView, R.id.group_portfolios_header_shimmer)
        val viewsGroup = ViewBindings.findChildViewById<View>(headerView, R.id.group_portfolios_header_views) as Group?
            ?: throw missingViewException(headerView, R.id.group_portfolios_header_views)
        val valuesGuideline = ViewBindings.findChildViewById<View>(headerView, R.id.guideline_portfolios_values) as Guideline?
            ?: throw missingViewException(headerView, R.id.guideline_portfolios_values)
        val ivSync = ViewBindings.findChildViewById<View>(headerView, R.id.iv_portfolio_sync) as AppCompatImageView?
            ?: throw missingViewException(headerView, R.id.iv_portfolio_sync)
        val totalValueLayout = ViewBindings.findChildViewById<View>(headerView, R.id.layout_portfolio_total_value) as FrameLayout?
            ?: throw missingViewException(headerView, R.id.layout_portfolio_total_value)
        // The header root is passed to the header binding constructor twice, first and ninth, in
        // the positions that constructor takes.
        val headerRoot = headerView as ConstraintLayout
        val valuesLayout = ViewBindings.findChildViewById<View>(headerView, R.id.portfolios_values_layout) as ConstraintLayout?
            ?: throw missingViewException(headerView, R.id.portfolios_values_layout)
        val progressSync = ViewBindings.findChildViewById<View>(headerView, R.id.progress_portfolios_sync) as ProgressBar?
            ?: throw missingViewException(headerView, R.id.progress_portfolios_sync)
        val rvActions = ViewBindings.findChildViewById<View>(headerView, R.id.rv_portfolios_action) as RecyclerView?
            ?: throw missingViewException(headerView, R.id.rv_portfolios_action)
        val shimmerPercent =
            ViewBindings.findChildViewById<View>(headerView, R.id.shimmer_portfolios_profit_loss_percent) as ShimmerFrameLayout?
                ?: throw missingViewException(headerView, R.id.shimmer_portfolios_profit_loss_percent)
        val shimmerValue =
            ViewBindings.findChildViewById<View>(headerView, R.id.shimmer_portfolios_profit_loss_value) as ShimmerFrameLayout?
                ?: throw missingViewException(headerView, R.id.shimmer_portfolios_profit_loss_value)
        val shimmerTotal =
            ViewBindings.findChildViewById<View>(headerView, R.id.shimmer_portfolios_total_value) as ShimmerFrameLayout?
                ?: throw missingViewException(headerView, R.id.shimmer_portfolios_total_value)
        val tvProfitLossPercent =
            ViewBindings.findChildViewById<View>(headerView, R.id.tv_portfolio_profit_loss_percent) as ProfitLossTextView?
                ?: throw missingViewException(headerView, R.id.tv_portfolio_profit_loss_percent)
        val tvProfitLossValue =
            ViewBindings.findChildViewById<View>(headerView, R.id.tv_portfolio_profit_loss_value) as ProfitLossTextView?
                ?: throw missingViewException(headerView, R.id.tv_portfolio_profit_loss_value)
        val tvSyncTimePassed =
            ViewBindings.findChildViewById<View>(headerView, R.id.tv_portfolio_sync_time_passed) as AppCompatTextView?
                ?: throw missingViewException(headerView, R.id.tv_portfolio_sync_time_passed)
        val tvTotalValueExpanded =
            ViewBindings.findChildViewById<View>(headerView, R.id.tv_portfolio_total_value_expanded) as AppCompatTextView?
                ?: throw missingViewException(headerView, R.id.tv_portfolio_total_value_expanded)
        val tvChartValueDate =
            ViewBindings.findChildViewById<View>(headerView, R.id.tv_portfolios_chart_value_date) as AppCompatTextView?
                ?: throw missingViewException(headerView, R.id.tv_portfolios_chart_value_date)
        // The header views are wrapped in their own PortfoliosPageBinding, and that object is
        // passed third to the page-level binding below.
        val headerBinding = PortfoliosPageBinding(
            headerRoot, chart, syncContainer, shimmerGroup, viewsGroup, valuesGuideline, ivSync,
            totalValueLayout, headerRoot, valuesLayout, progressSync, rvActions, shimmerPercent,
            shimmerValue, shimmerTotal, tvProfitLossPercent, tvProfitLossValue, tvSyncTimePassed,
            tvTotalValueExpanded, tvChartValueDate
        )
        val ivAddPortfolios = ViewBindings.findChildViewById<View>(view, R.id.iv_add_portfolios) as AppCompatImageView?
            ?: throw missingViewException(view, R.id.iv_add_portfolios)
        val ivPortfoliosBack = ViewBindings.findChildViewById<View>(view, R.id.iv_portfolios_back) as AppCompatImageView?
            ?: throw missingViewException(view, R.id.iv_portfolios_back)
        val fingerprintView = ViewBindings.findChildViewById<View>(view, R.id.layout_portfolios_fingerprint_unlock)
            ?: throw missingViewException(view, R.id.layout_portfolios_fingerprint_unlock)
        // The lock cover is bound through its own bind(), so its child lookups happen there.
        val fingerprintBinding = PortfoliosLockCoverBinding.bind(fingerprintView)
        val tabLayoutContainer = ViewBindings.findChildViewById<View>(view, R.id.layout_tab_layout_portfolios) as RelativeLayout?
            ?: throw missingViewException(view, R.id.layout_tab_layout_portfolios)
        val appBarLayout = ViewBindings.findChildViewById<View>(view, R.id.portfolios_app_bar_layout) as AppBarLayout?
            ?: throw missingViewException(view, R.id.portfolios_app_bar_layout)
        val collapsingToolbar =
            ViewBindings.findChildViewById<View>(view, R.id.portfolios_collapsing_tool_bar) as CollapsingToolbarLayout?
                ?: throw missingViewException(view, R.id.portfolios_collapsing_tool_bar)
        val selectionView = ViewBindings.findChildViewById<View>(view, R.id.portfolios_selection_view) as PortfolioSelectionView?
            ?: throw missingViewException(view, R.id.portfolios_selection_view)
        val swipeRefresh = ViewBindings.findChildViewById<View>(view, R.id.swipe_refresh_portfolios) as SSPullToRefreshLayout?
            ?: throw missingViewException(view, R.id.swipe_refresh_portfolios)
        val tabLayout = ViewBindings.findChildViewById<View>(view, R.id.tab_layout_portfolios) as PortfolioTabLayout?
            ?: throw missingViewException(view, R.id.tab_layout_portfolios)
        val tabLayoutShimmer = ViewBindings.findChildViewById<View>(view, R.id.tab_layout_portfolios_shimmer) as ShimmerFrameLayout?
            ?: throw missingViewException(view, R.id.tab_layout_portfolios_shimmer)
        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar_portfolios) as ConstraintLayout?
            ?: throw missingViewException(view, R.id.toolbar_portfolios)
        val tvError = ViewBindings.findChildViewById<View>(view, R.id.tv_portfolio_error) as AppCompatTextView?
            ?: throw missingViewException(view, R.id.tv_portfolio_error)
        val tvTotalValueCollapsed =
            ViewBindings.findChildViewById<View>(view, R.id.tv_portfolio_total_value_collapsed) as AppCompatTextView?
                ?: throw missingViewException(view, R.id.tv_portfolio_total_value_collapsed)
        val currencyActionView =
            ViewBindings.findChildViewById<View>(view, R.id.tv_portfolios_currency_action_view) as CurrencyActionView?
                ?: throw missingViewException(view, R.id.tv_portfolios_currency_action_view)
        val tvDisplayName = ViewBindings.findChildViewById<View>(view, R.id.tv_portfolios_display_name) as AppCompatTextView?
            ?: throw missingViewException(view, R.id.tv_portfolios_display_name)
        val goalView = ViewBindings.findChildViewById<View>(view, R.id.user_goal_portfolio)
            ?: throw missingViewException(view, R.id.user_goal_portfolio)
        val ivGoalDots = ViewBindings.findChildViewById<View>(goalView, R.id.iv_portfolio_goal_dots) as AppCompatImageView?
            ?: throw missingViewException(goalView, R.id.iv_portfolio_goal_dots)
        val ivGoalReached = ViewBindings.findChildViewById<View>(goalView, R.id.iv_portfolio_goal_goal_reached) as AppCompatImageView?
            ?: throw missingViewException(goalView, R.id.iv_portfolio_goal_goal_reached)
        val goalProgressBar = ViewBindings.findChildViewById<View>(goalView, R.id.progress_portfolio_goal) as GradientProgressBar?
            ?: throw missingViewException(goalView, R.id.progress_portfolio_goal)
        val tvGoalProgress = ViewBindings.findChildViewById<View>(goalView, R.id.tv_portfolio_goal_progress) as AppCompatTextView?
            ?: throw missingViewException(goalView, R.id.tv_portfolio_goal_progress)
        val goalGradient = ViewBindings.findChildViewById<View>(goalView, R.id.view_portfolio_goal_gradient)
            ?: throw missingViewException(goalView, R.id.view_portfolio_goal_gradient)
        // 11 is an extra constructor argument that PortfoliosGoalCardBinding requires.
        val goalBinding = PortfoliosGoalCardBinding(
            goalView as RelativeLayout, ivGoalDots, ivGoalReached, goalProgressBar, tvGoalProgress,
            goalGradient, 11
        )
        val viewPager = ViewBindings.findChildViewById<View>(view, R.id.view_pager_portfolios) as ViewPager2?
            ?: throw missingViewException(view, R.id.view_pager_portfolios)
        // The top-level layout must be a FrameLayout; any other root fails here with a
        // ClassCastException.
        val root = view as FrameLayout
        // binding is assigned before returning, so onViewCreated and the launchers can use it.
        binding = PortfoliosPageBinding(
            root, btnAddManual, headerBinding, ivAddPortfolios, ivPortfoliosBack, fingerprintBinding,
            tabLayoutContainer, appBarLayout, collapsingToolbar, selectionView, swipeRefresh,
            tabLayout, tabLayoutShimmer, toolbar, tvError, tvTotalValueCollapsed, currencyActionView,
            tvDisplayName, goalBinding, viewPager
        )
        return root
    }

    /**
     * getResourceName turns the id into its package:type/name form, so the crash message names the
     * missing view. An id that has no resource would throw Resources.NotFoundException instead.
     */
    private fun missingViewException(parent: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

    /**
     * Order matters here: viewModel must exist before the intent is read and before J() decides
     * visibility, and L must be set before the observers subscribe to its LiveData below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is keyed per account: the signed-in user id, or the device UUID fallback when that is
        // null. This way, switching users does not reuse another user's cached state within the
        // same activity.
        viewModel =
            ViewModelProvider(this, PortfoliosPageViewModel.Factory(requireActivity().application)).get(
                "${UserSession.getUserId() ?: AppPreferences.getUuid()}_PortfoliosViewModel",
                PortfoliosPageViewModel::class.java
            )

        // The extra is removed once read, so a later onViewCreated on the same activity intent
        // finds nothing. a0, b0 and f0 are then reset to null, while Z and d0 keep whatever values
        // they held.
        requireActivity().intent?.let { intent ->
            val data = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(
                    "extra_key_portfolio_intent_model",
                    PortfolioIntentModel::class.java
                )
            } else {
                intent.getParcelableExtra<Parcelable>("extra_key_portfolio_intent_model") as? PortfolioIntentModel
            }
            intent.removeExtra("extra_key_portfolio_intent_model")

            // A requested tab replaces Z and clears d0 only when the intent actually carries one.
            data?.portfolioTabModel?.let { tab ->
                viewModel.d0 = false
                viewModel.Z = tab
            }

            viewModel.a0 = data?.portfolioId
            viewModel.b0 = data?.coin
            viewModel.f0 = data?.source
        }

        (binding.S as AppCompatImageView).visibility = if (viewModel.J()) {
            // With J() true, the add button in S becomes INVISIBLE and keeps its space, the back
            // arrow in T is shown and the ConstraintLayout in the nested binding R is removed.
            // With J() false it is the reverse, and the back arrow is GONE.
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        (binding.T as AppCompatImageView).visibility = if (viewModel.J()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        ((binding.R as PortfoliosPageBinding).R as ConstraintLayout).visibility = if (viewModel.J()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Called on every view creation so that the cover matches the current preferences;
        // unlockReceiver calls it again on later broadcasts.
        updateFingerprintLock()

        // Taken from the activity's ViewModelProvider, so the shared ViewModel outlives this
        // fragment's view. It is the one whose userGoal and portfoliosChanged are observed below.
        viewModel.L = ViewModelProvider(requireActivity()).get(PortfoliosSharedViewModel::class.java)
        // The pager starts with the assets page alone, with D() as its selection type.
        // onPortfolioDataLoaded adds the protocols, NFT, history and open-positions pages later.
        pagerAdapter =
            PortfoliosPagerAdapter(
                this,
                mutableListOf<Fragment>(
                    PortfoliosAssetsFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "extra_key_portfolio_selection_type",
                                this@PortfoliosFragment.viewModel.D()
                            )
                        }
                        assetsFragment = this
                        cachedAssetsFragment = this
                        portfolioLoadFailedReason = this@PortfoliosFragment
                    }
                )
            )
        val viewPager = binding.d0 as ViewPager2
        viewPager.adapter = pagerAdapter
        // One page on each side of the current one stays created, so moving to a neighbour does
        // not rebuild it.
        viewPager.offscreenPageLimit = 1
        viewPager.isEnabled = false
        viewPager.onGlobalLayout(
            PagerFirstLayoutTab(this)
        )
        viewPager.registerOnPageChangeCallback(PortfoliosPageChange(this))

        PortfoliosTabConfigurator.reduceDragSensitivity(
            viewPager,
            3
        )

        PortfoliosTabConfigurator.attach(
            binding.a0 as PortfolioTabLayout,
            viewPager,
            PortfoliosTabConfigurator.a
        )

        // Runs 300 ms after view creation on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(PortfoliosPageRunnable(this, 13), 300L)

        ((binding.W as AppBarLayout).layoutParams as CoordinatorLayout.LayoutParams).behavior =
            getAppBarBehavior()

        (binding.Z as SSPullToRefreshLayout).setOnRefreshListener(
            PortfoliosPullToRefresh(this)
        )
        (binding.Z as SSPullToRefreshLayout).setRefreshViewParams(
            ViewGroup.LayoutParams(
                ResourceDimensionUtils.dpToPx(requireContext(), 24),
                ResourceDimensionUtils.dpToPx(requireContext(), 24)
            )
        )

        // Inside with, the first this is the selection view and this@PortfoliosFragment is the
        // fragment; both are handed to the item-selected callback.
        with(binding.Y as PortfolioSelectionView) {
            setOnItemSelectedListener(PortfolioPagesCallback(this, this@PortfoliosFragment, 20))
            setOnTouchDownListener(SelectionRowTouchExpandsHeader(this@PortfoliosFragment))
        }

        (binding.b0 as CurrencyActionView).bind(requireActivity() as app.holders.BaseActivity)

        ((binding.R as PortfoliosPageBinding).U as ChartView).setOnChartDateRangeClickListener(
            ChartRangeClick(this)
        )
        ((binding.R as PortfoliosPageBinding).U as ChartView).setOnChartValueSelectedListener(
            HeaderChartEntrySelected(this)
        )

        ((binding.R as PortfoliosPageBinding).Z as RecyclerView).addItemDecoration(
            StatsItemDecoration(
                Orientation.HORIZONTAL,
                ResourceDimensionUtils.dpToPx(requireContext(), 8)
            )
        )
        ((binding.R as PortfoliosPageBinding).Z as RecyclerView).adapter = actionsAdapter

        // Four placeholder items, three at 0.461 and one at 0.9, are set before v is observed
        // below. LiveData gives an observer its latest value when it subscribes, so the row shows
        // these at once until real actions replace them.
        viewModel.v.setValue(
            listOf(
                ActionShimmerItem(0.461F),
                ActionShimmerItem(0.461F),
                ActionShimmerItem(0.461F),
                ActionShimmerItem(0.9F)
            )
        )

        binding.Q.setClickListener(DisplayNameCopyAddressClick(this))
        (binding.Y as PortfolioSelectionView).setClickListener(PortfolioSelectionRowClick(this))
        (binding.R as PortfoliosPageBinding).c.setClickListener(HeaderSyncIconClick(this))
        ((binding.U as PortfoliosLockCoverBinding).unlockButton).setClickListener(LockCoverUnlockClick(this))
        (binding.S as AppCompatImageView).setClickListener(PortfoliosAddButtonClick(this))
        ((binding.c0 as PortfoliosGoalCardBinding).root).setClickListener(GoalCardClick(this))
        (binding.T as AppCompatImageView).setClickListener(PortfoliosBackArrowClick(this))
        binding.c.setClickListener(AddManualTransactionClick(this))

        // The header starts in shimmer; updateHeaderValues switches it off once the values can be
        // shown.
        setHeaderShimmer(true)

        // Every observer is tied to viewLifecycleOwner, so it detaches when the view is destroyed
        // and is registered again on the next onViewCreated without stacking duplicates.
        with(viewModel) {
            a_4.observe(viewLifecycleOwner, PortfoliosLoadedObserver(this@PortfoliosFragment))
            v.observe(viewLifecycleOwner, ActionsRowObserver(this@PortfoliosFragment))
            D.observe(viewLifecycleOwner, SwapPreselectionObserver(this@PortfoliosFragment))
            E.observe(viewLifecycleOwner, EarnPreselectionObserver(this@PortfoliosFragment))
            F.observe(viewLifecycleOwner, PortfolioScreenObserver(this@PortfoliosFragment))
            H.observe(viewLifecycleOwner, TransactionAlertTypesObserver(this@PortfoliosFragment))
            G.observe(viewLifecycleOwner, ToastMessageObserver(this@PortfoliosFragment))
            w.observe(viewLifecycleOwner, SyncStatusObserver(this@PortfoliosFragment))
            y.observe(viewLifecycleOwner, RefreshEndedObserver(this@PortfoliosFragment))
            UserSettings
                .getCurrencyLiveData()
                .observe(viewLifecycleOwner, UserCurrencyObserver(this@PortfoliosFragment))
            z.observe(viewLifecycleOwner, HeaderShimmerObserver(this@PortfoliosFragment))
            A.observe(viewLifecycleOwner, PortfolioGoalObserver(this@PortfoliosFragment))
            C.observe(viewLifecycleOwner, PortfolioListObserver(this@PortfoliosFragment))
            B.observe(viewLifecycleOwner, PortfolioReceiveObserver(this@PortfoliosFragment))
            x.observe(viewLifecycleOwner, LoadErrorObserver(this@PortfoliosFragment))
            J.observe(viewLifecycleOwner, FingerprintLockObserver(this@PortfoliosFragment))
            I.observe(viewLifecycleOwner, SelectedTabObserver(this@PortfoliosFragment))
            // L was just set, but it is typed nullable, so these two subscriptions use safe calls.
            L?.portfoliosChanged?.observe(viewLifecycleOwner, PortfoliosChangedObserver(this@PortfoliosFragment))
            L?.userGoal?.observe(viewLifecycleOwner, UserGoalObserver(this@PortfoliosFragment))
            K.observe(viewLifecycleOwner, ChartVisibilityObserver(this@PortfoliosFragment))
            chart.observe(viewLifecycleOwner, HeaderChartObserver(this@PortfoliosFragment))

            // X lives in the ViewModel, which survives view recreation, so k() starts at most once
            // per ViewModel instance and never while J() is true.
            if (!X && !J()) {
                X = true
                // Runs in viewModelScope, so the work continues when the view is destroyed and is
                // cancelled only when the ViewModel is cleared.
                viewModelScope.launch(c_3 + d.IO) {
                    k()
                }
            }
        }

        // checking if last synced is more than 12 hour
        if (!viewModel.J()) {
            // Examples: last = 0 (never synced) forces a sync. A sync 13 h ago gives toHours = 13
            // > 12 and syncs. One 12 h 59 min ago gives 12 and does not. A clock moved back makes
            // diff negative, so no sync.
            val last = AppPreferences.getPrefs().getLong("pref_portfolios_last_synced_time", 0L)
            val diff = System.currentTimeMillis() - last
            if (TimeUnit.MILLISECONDS.toHours(diff) > 12
                || last == 0L
            ) {
                viewModel.N(true, null)
            }
        }
    }

    /**
     * Opens the currency picker through currencyLauncher, so the reload in its callback runs when
     * the user confirms, and logs the click with the portfolio source.
     */
    override fun openCurrencyChoice() {
        val intent = SelectCurrencyActivity.createIntent(
            requireContext(),
            UserCurrenciesAndBaseListLoader(),
            true
        )
        currencyLauncher.launch(intent)
        AnalyticsTracker.dispatchEvent("currency_clicked", false, true, false, AnalyticsParam("source", AnalyticsSource.PORTFOLIO.source))
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, so this
     * uses exactly the same WalletExplorerActivity check as onCreate.
     */
    override fun onDestroy() {
        if (requireActivity() !is WalletExplorerActivity) {
            requireActivity().unregisterReceiver(unlockReceiver)
            requireActivity().unregisterReceiver(portfolioStateReceiver)
        }
        super.onDestroy()
    }

    /**
     * Receives items tapped in the actions row and matches them with == against the singleton
     * action objects. Only the first matching branch runs, and an event that matches none is
     * ignored.
     */
    private inner class ActionEventHandler : (PortfolioListItem) -> Unit {
        override fun invoke(event: PortfolioListItem) {
            when {
                event == PortfolioBuyAction.a -> {
                    // Buy does nothing without a single selected portfolio O. parent_id is
                    // reported only for a CHILD dependency and is null otherwise.
                    viewModel.O?.let { portfolio ->
                        AnalyticsTracker.dispatchEvent(
                            "buy_clicked", false, true, false,
                            AnalyticsParam("source", "portfolio"),
                            AnalyticsParam("wallet_address", portfolio.walletAddress),
                            AnalyticsParam("parent_id", if (portfolio.dependencyType == DependencyType.CHILD) portfolio.parentId else null)
                        )
                        // purchase runs on the main dispatcher inside viewModelScope, so it is not
                        // tied to this view's lifecycle.
                        viewModel.viewModelScope.launch(viewModel.c_3 + viewModel.d.main) {
                            viewModel.purchase(portfolio)
                        }
                    }
                }

                event == ReceiveAction -> {
                    // When r() is true, the first portfolio in s() with depositSupported is used;
                    // otherwise the selected portfolio O. Either can be null.
                    val portfolio: PortfolioModel? = if (viewModel.r()) {
                        viewModel.s()
                            .firstOrNull { portfolio ->
                                portfolio.depositSupported
                            }
                    } else {
                        viewModel.O
                    }
                    // The analytics event is sent even when no portfolio was found, with a null
                    // connection_id. The receive model is emitted only for a real portfolio.
                    AnalyticsTracker.dispatchEvent(
                        "receive_button_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("connection_id", portfolio?.connectionModel?.id)
                    )
                    if (portfolio != null) {
                        viewModel.B.setValue(
                            viewModel.r.toReceiveModel(portfolio)
                        )
                    }
                }

                event == AlertSettingsAction -> {
                    // Emits Unit on H, which onViewCreated observes with
                    // TransactionAlertTypesObserver.
                    viewModel.H.setValue(Unit)
                }

                event == SwapAction -> {
                    AnalyticsTracker.trackSwapButtonClicked(
                        AnalyticsSource.PORTFOLIO.source,
                        null,
                        null,
                        viewModel.O?.connectionModel?.id
                    )
                    // O may be null here; it is passed to toSwapPreselectionModel as it is, and
                    // the result goes to D, watched by SwapPreselectionObserver.
                    viewModel.D.setValue(
                        viewModel.i.toSwapPreselectionModel(
                            viewModel.O
                        )
                    )
                }

                event == EarnAction -> {
                    AnalyticsTracker.trackEarnIconClicked(
                        AnalyticsSource.PORTFOLIO.source,
                        null,
                        viewModel.O?.connectionModel?.id
                    )
                    // Same pattern as swap: the preselection built from O goes to E, watched by
                    // EarnPreselectionObserver.
                    viewModel.E.setValue(
                        viewModel.i.toPreselectionModel(
                            viewModel.O
                        )
                    )
                }

                event == PortfolioMoreAction.a -> {
                    // Emits Unit on F, which PortfolioScreenObserver watches.
                    viewModel.F.setValue(Unit)
                }
            }
        }
    }

    /**
     * The ProgressBar in Y and the sync icon c take turns: exactly one is visible. Showing
     * progress also clears the elapsed-time text f, so while a sync runs the label written by
     * updateSyncStatus is blanked.
     */
    fun showSyncProgress(show: Boolean) {
        val header = binding.R as PortfoliosPageBinding
        (header.Y as ProgressBar).visibility =
            if (show) View.VISIBLE else View.GONE
        header.c.visibility =
            if (!show) View.VISIBLE else View.GONE
        if (show) {
            header.f.text = ""
            (header.Y as ProgressBar).visible()
            header.c.gone()
        } else {
            (header.Y as ProgressBar).gone()
            header.c.visible()
        }
    }

    /**
     * The shimmer group V and the values group W are always opposite. The display name is
     * INVISIBLE rather than GONE during shimmer, so it keeps its height. This method only stops
     * the three shimmers; it never starts them.
     */
    fun setHeaderShimmer(isVisible: Boolean) {
        val header = binding.R as PortfoliosPageBinding
        (header.Z as RecyclerView).adapter
        (header.V as Group).visibility = if (isVisible) View.VISIBLE else View.GONE
        (header.W as Group).visibility = if (!isVisible) View.VISIBLE else View.GONE
        binding.Q.visibility = if (isVisible) View.INVISIBLE else View.VISIBLE
        if (!isVisible) {
            (header.b0 as ShimmerFrameLayout).stopShimmer()
            header.d.stopShimmer()
            (header.a0 as ShimmerFrameLayout).stopShimmer()
        }
    }

    /**
     * Two modes, chosen by r(). In single mode the label is the time since O was fetched and the
     * error comes from O. In the other mode the label is the "all" string, the state is aggregated
     * over P and no error is shown.
     */
    fun updateSyncStatus() {
        val shouldShowSyncProgress: Boolean
        val isSyncing: Boolean
        val syncLabel: String
        val errorModel: String?
        val shouldShowErrorMessage: Boolean
        if (!viewModel.r()) {
            val lastSyncDate = viewModel.O?.fetchDate
            syncLabel = if (lastSyncDate != null) {
                val timeFormatter = viewModel.n
                // Worked values: 45 s gives "45" plus the second unit. 90 s gives 1 minute. 100
                // 000 s gives 1666 min, then 27 h, then 1 day. 10 days gives 1 week, 40 days gives
                // 40 / 31 = 1 month, and 400 days gives 1 year. All divisions are integer.
                val secondsPassed = (System.currentTimeMillis() - lastSyncDate.time) / 1000
                // A fetchDate in the future makes the difference negative; it is shown as 0
                // seconds instead of a negative number.
                if (secondsPassed < 0L) {
                    StringBuilder().append('0').append(timeFormatter.getString(R.string.common_second_short)).toString()
                } else if (secondsPassed < 60L) {
                    "$secondsPassed${timeFormatter.getString(R.string.common_second_short)}"
                } else {
                    val minutesPassed = secondsPassed / 60
                    if (minutesPassed < 60L) {
                        "$minutesPassed${timeFormatter.getString(R.string.common_minute_short)}"
                    } else {
                        val hoursPassed = minutesPassed / 60
                        if (hoursPassed < 24L) {
                            "$hoursPassed${timeFormatter.getString(R.string.common_hour_short)}"
                        } else {
                            val daysPassed = hoursPassed / 24
                            when {
                                daysPassed < 7L ->
                                    "$daysPassed${timeFormatter.getString(R.string.common_day_short)}"

                                daysPassed < 31L ->
                                    "${daysPassed / 7}${timeFormatter.getString(R.string.common_week_short)}"

                                daysPassed < 365L ->
                                    "${daysPassed / 31}${timeFormatter.getString(R.string.common_month_short)}"

                                else ->
                                    "${daysPassed / 365}${timeFormatter.getString(R.string.common_year_short)}"
                            }
                        }
                    }
                }
            } else {
                ""
            }
            val portfolio = viewModel.O
            // The progress row appears only for a syncable portfolio, and an error message stays
            // hidden while the portfolio is syncing.
            isSyncing = portfolio?.syncState == PortfolioSyncState.SYNCING
            shouldShowSyncProgress = portfolio != null && portfolio.syncable
            errorModel = portfolio?.portfolioErrorMessage
            shouldShowErrorMessage = errorModel != null && !isSyncing
        } else {
            syncLabel = viewModel.n.getString(R.string.label_all)
            // Syncing if any portfolio in P is syncing, and syncable if any is. When P is null, ==
            // true makes both false.
            isSyncing = viewModel.P
                ?.any { portfolio -> portfolio.syncState == PortfolioSyncState.SYNCING } == true
            shouldShowSyncProgress = viewModel.P
                ?.any { portfolio -> portfolio.syncable } == true
            errorModel = null
            shouldShowErrorMessage = false
        }
        val header = binding.R as PortfoliosPageBinding
        // For a syncable portfolio the label is written first; showSyncProgress then blanks it
        // while syncing. Otherwise the icon, the label and the progress bar are all removed.
        if (shouldShowSyncProgress) {
            header.f.text = syncLabel
            showSyncProgress(isSyncing)
            header.f.visible()
        } else {
            header.c.gone()
            header.f.gone()
            (header.Y as ProgressBar).gone()
        }

        binding.f.visibility = if (
            shouldShowErrorMessage
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The text is assigned even when the view is GONE, so a null error clears any old message.
        binding.f.text = errorModel
    }

    /**
     * Nothing changes, including the shimmer, unless G() equals T at the time of the call.
     */
    fun updateHeaderValues() {
        if (viewModel.G() != viewModel.T) return

        setHeaderShimmer(false)

        // The name row is hidden only when there is neither text from B() nor an icon from E().
        // The end margin is 4 dp for an icon alone and 12 dp when there is text. An E() of 0 sets
        // no start drawable.
        if (viewModel.B() == null && viewModel.E() == 0) {
            binding.Q.gone()
        } else {
            binding.Q.visible()
            binding.Q.text = viewModel.B()
            val margin = if (viewModel.B() == null) 4 else 12
            ViewUtils.setMargins(binding.Q, 0, 0, ResourceDimensionUtils.dpToPx(requireContext(), margin), 0, 11)
            binding.Q.setCompoundDrawablesRelativeWithIntrinsicBounds(viewModel.E(), 0, 0, 0)
        }

        // When AppPreferences.isHideBalance() is set, the header shows the selected portfolio's share of the total
        // instead of its value. The profit/loss value view is hidden in that mode.
        val totalText: String = if (AppPreferences.isHideBalance()) {
            if (viewModel.r()) {
                "100%"
            } else {
                val totalValue: Double? = viewModel.P
                    ?.filter { portfolio -> portfolio.showOnTotal }
                    ?.sumOf { portfolio -> viewModel.o.getAmount(portfolio.price) }
                val portfolioValue: Double? = viewModel.O?.price?.let { values ->
                    viewModel.o.getAmount(values)
                }
                // Example: portfolios counted in the total add up to 2000 and the selected one is
                // worth 500, giving 25.00%. A total of 0, NaN or infinity gives 0%. A selected
                // portfolio that is not counted in the total can exceed its sum, so the share is
                // capped at 100%.
                val share = if (totalValue != null && portfolioValue != null &&
                    totalValue != 0.0 && !totalValue.isInfinite() && !totalValue.isNaN()
                ) {
                    portfolioValue / totalValue * 100
                } else {
                    0.0
                }
                CurrencyFormatter.formatPercent(if (share > 100.0) 100.0 else share, 2)
            }
        } else {
            // With balances visible, the text is the formatted H() in the current currency model.
            CurrencyFormatter.formatPriceWithSign(viewModel.H(), viewModel.j.getCurrencyModel(null))
        }

        // With the ALL range and no U, the change is the stored lifetime profit. For any other
        // range it is measured against the S baseline. Example: H() = 1200 and S = 1000 give +200
        // and 20%. With S null the baseline is 0, so 1200 / 0 is infinite and the percent falls
        // back to 0 while the value stays +1200.
        val portfolioChangePair: Pair<Double, Double> =
            if (viewModel.F() == PortfolioChartRange.ALL && viewModel.U == null) {
                val pair: Pair<Double, Double>? = if (viewModel.r()) {
                    viewModel.P?.let { portfolios ->
                        val included = portfolios.filter { portfolio -> portfolio.showOnTotal }
                        val calculator = viewModel.q
                        val currency = viewModel.j.getCurrencySymbol()
                        // The profit pairs of all counted portfolios are merged into one; a null
                        // percent map from the merge is replaced by an empty map before it is
                        // converted.
                        val merged = calculator.combine(
                            included.map { portfolio ->
                                Pair(portfolio.profit, portfolio.profitPercent)
                            }
                        )
                        @Suppress("UNCHECKED_CAST")
                        Pair(
                            calculator.getProfit(currency, merged.first),
                            calculator.amountMapper.getPercent(currency, merged.second ?: emptyMap())
                        )
                    }
                } else {
                    viewModel.O?.let { portfolio ->
                        Pair(
                            viewModel.o.getAmount(portfolio.profit),
                            viewModel.o.getPercent(
                                viewModel.j.getCurrencySymbol(),
                                portfolio.profitPercent
                            )
                        )
                    }
                }
                // When P or O is missing, the change shows as 0 and 0%.
                pair ?: Pair(0.0, 0.0)
            } else {
                val previousValue = viewModel.S?.let { values -> viewModel.o.getAmount(values) } ?: 0.0
                val valueChange = viewModel.H() - previousValue
                val changePercent = valueChange / previousValue * 100
                Pair(
                    valueChange,
                    if (!changePercent.isInfinite() && !changePercent.isNaN()) changePercent else 0.0
                )
            }

        // In hide-balance mode both ProfitLossTextViews are hidden, but they are still filled
        // below, so they are current when the mode is switched off.
        val header = binding.R as PortfoliosPageBinding
        (header.c0 as ProfitLossTextView).visibility = if (!AppPreferences.isHideBalance()) View.VISIBLE else View.GONE
        (header.d0 as ProfitLossTextView).visibility = if (AppPreferences.isHideBalance()) View.GONE else View.VISIBLE
        // The expanded header text and the collapsed toolbar text always show the same string.
        header.g.text = totalText
        binding.g.text = totalText

        // The amount is formatted from its absolute value. The sign travels separately as the
        // first argument of setProfitLoss.
        val currencySign = viewModel.j.getCurrencySign(viewModel.j.getCurrencySymbol())
        (header.d0 as ProfitLossTextView).setProfitLoss(
            portfolioChangePair.first,
            CurrencyFormatter.formatPriceWithSymbol(currencySign, abs(portfolioChangePair.first))
        )
        (header.c0 as ProfitLossTextView).setProfitLoss(
            portfolioChangePair.second,
            CurrencyFormatter.formatPercent(portfolioChangePair.second, true)
        )
    }

    /**
     * The overlay appears only when all three AppPreferences conditions hold and the biometric check
     * succeeds. Inside WalletExplorerActivity it is always hidden.
     */
    fun updateFingerprintLock() {
        val baseActivity = baseActivity()
        // Each condition is checked on every call, so turning off any preference or losing
        // biometric support removes the cover the next time this runs.
        val isLocked =
            AppPreferences.isFingerprintEnabled() && AppPreferences.isTouchIdEnabled()
                    && AppPreferences.getPrefs().getBoolean(
                "KEY_PORTFOLIO_FINGERPRINT_LOCKED", false
            )
                    && BiometricManager.from(baseActivity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

        (binding.U as PortfoliosLockCoverBinding).root().visibility =
            if (isLocked && requireActivity() !is WalletExplorerActivity) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    fun showPortfolioGoal(portfolioGoalModel: PortfolioGoalInfoModel) {
        val goalBinding = binding.c0 as PortfoliosGoalCardBinding
        // The goal card is shown only when the feature is on, a goal exists, D() is my portfolios
        // (not the watchlist), and the HISTORY tab is not selected. In every other case it is hidden.
        if (AppPreferences.preferences.getBoolean("KEY_SHOW_USER_GOAL", true) &&
            viewModel.e0 != null &&
            viewModel.D() == PortfolioSelectionType.MY_PORTFOLIOS &&
            viewModel.Z != PortfolioTabModel.HISTORY
        ) {
            goalBinding.root.visible()
            goalBinding.progressText.text = portfolioGoalModel.formattedProgress
            goalBinding.progressText.visibility = if (portfolioGoalModel.goalReached) {
                View.GONE
            } else {
                View.VISIBLE
            }
            goalBinding.reachedMark.visibility = if (portfolioGoalModel.goalReached) {
                View.VISIBLE
            } else {
                View.GONE
            }
            goalBinding.progressBar.setFullFillColor(portfolioGoalModel.fullFillColor)
            goalBinding.dots.setImageResource(portfolioGoalModel.icDots)
            // The runnable fires 200 ms after the card has been made visible and filled.
            Handler(Looper.getMainLooper()).postDelayed(DelayedUiRunnable(goalBinding, portfolioGoalModel, 17), 200L)
            goalBinding.gradient.setBackgroundResource(portfolioGoalModel.bgGradient)
            return
        }
        // The card is hidden on every path that fails the checks, so an old goal never stays on
        // screen.
        goalBinding.root.gone()
    }

    fun showToastMessage(message: String) {
        goalToastBinding?.root()?.let {
            it.removeFromParent()
        }
        // Reset together with the animator cancel, so the end callback of an interrupted toast
        // finds nothing to remove.
        goalToastBinding = null
        toastAnimator?.cancel()
        val toastBinding =
            PortfoliosToastBinding
                .inflate(
                    LayoutInflater.from(
                        requireContext()
                    ),
                    binding.b
                )
        goalToastBinding = toastBinding
        toastBinding.message.text = message
        // The cast requires the inflated root to carry FrameLayout.LayoutParams; it is centred
        // horizontally within binding.b.
        val params = toastBinding.root().layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL
        toastBinding.root().layoutParams = params

        val location = IntArray(2)
        binding.b.getLocationOnScreen(location)
        // Example with a screen y of 100: the toast moves from -150 to 350 in 300 ms with an
        // overshoot, waits 1700 ms, then leaves to -400 in 300 ms, about 2.3 s in all.
        val originalYPosition = location[1].toFloat()
        val offsetDistance = 250F

        val entranceAnimator = ObjectAnimator.ofFloat(
            toastBinding.root(),
            "translationY",
            originalYPosition - offsetDistance,
            offsetDistance + originalYPosition
        )
        entranceAnimator.setDuration(300L)
        entranceAnimator.interpolator = OvershootInterpolator()

        val exitAnimator = ObjectAnimator.ofFloat(
            toastBinding.root(),
            "translationY",
            offsetDistance + originalYPosition,
            originalYPosition - 500F
        )
        exitAnimator.startDelay = 1700L
        exitAnimator.setDuration(300L)

        val animatorSet = AnimatorSet()
        toastAnimator = animatorSet
        // The exit's startDelay counts only once the entrance has finished, because the set plays
        // them one after the other.
        animatorSet.playSequentially(entranceAnimator, exitAnimator)
        animatorSet.start()

        // Added after start(), but the end callback still fires when the set finishes, and then
        // removes the toast view and clears the reference.
        animatorSet.addListener(
            AnimationEndCallback {
                goalToastBinding?.root()?.let {
                    it.removeFromParent()
                }
                goalToastBinding = null
            }
        )
    }

    /**
     * Stops the pull-to-refresh spinner and lets the app bar be dragged again through the shared
     * lazy behavior.
     */
    fun finishRefresh() {
        (binding.Z as SSPullToRefreshLayout).setRefreshing(false)
        getAppBarBehavior().isDragEnabled = true
    }

    fun emitTransactionsRefresh() {
        // The refresh is sent only when t() is true and the pager is on page 1. commit() is called
        // right after the value is sent.
        if (viewModel.t() && (binding.d0 as ViewPager2).currentItem == 1) {
            transactionsChannel?.run {
                // The id is null when there is no single selected portfolio O.
                receive(
                    ProtocolsPageRefresh(
                        null,
                        viewModel.O?.id,
                        1
                    )
                )
                commit()
            }
        }
    }

    fun emitPortfolioTypeChange() {
        // u() is the index under which onPortfolioDataLoaded installs the transactions page, so
        // the id and type are sent only while that page is on screen.
        if ((binding.d0 as ViewPager2).currentItem == viewModel.u()) {
            portfolioTypeChannel?.run {
                receive(
                    PortfolioIdAndType(
                        viewModel.O?.id,
                        viewModel.O?.type
                    )
                )
                commit()
            }
        }
    }

    fun emitTabActionRefresh() {
        // x() and w() are the same flag and index that onPortfolioDataLoaded passes to setPage for
        // the NFT page.
        if (viewModel.x() &&
            viewModel.w() == (binding.d0 as ViewPager2).currentItem
        ) {
            portfolioTabChannel?.run {
                receive(
                    NftPageRefresh(
                        null,
                        null,
                        viewModel.O?.id,
                        3
                    )
                )
                commit()
            }
        }
    }

    fun getAppBarBehavior(): CustomAppBarLayoutBehavior =
        appBarBehaviorLazy.value

    fun copyPortfolioAddress() {
        val address = viewModel.O?.walletAddress
        // Without a wallet address nothing is copied and no toast appears.
        if (address != null) {
            ToastUtils.copyToClipboard(requireContext(), address)
            showToastMessage(getString(R.string.portfolio_screen_address_copied))
        }
    }

    fun openPortfolioScreen() {
        AnalyticsTracker.trackPortfolioSelectClicked(AnalyticsSource.PORTFOLIO.source, viewModel.O?.connectionModel?.id, viewModel.D().name.lowercase(Locale.ROOT))
        // Started with startActivity rather than a launcher, so this fragment handles no result
        // from it; D() is passed as a Parcelable extra.
        val navigator = Intent(requireContext(), EditPortfolioActivity::class.java)
        val portfolioId = viewModel.G()
        val connectionId = viewModel.O?.connectionModel?.id
        startActivity(navigator.putExtra("extra_key_portfolio_id", portfolioId).putExtra("extra_key_connection_id", connectionId)
            .putExtra("extra_key_portfolio_selection_type", viewModel.D() as Parcelable))
    }

    /**
     * Runs when portfolio data is loaded. It re-enables the selection row, shows the tab layout,
     * ends any refresh, redraws the header and sync row, replaces the extra pages and finally
     * emits refreshes to the pages.
     */
    fun onPortfolioDataLoaded() {
        (binding.Y as PortfolioSelectionView).isEnabled = true
        binding.d.gone()
        (binding.a0 as PortfolioTabLayout).visible()
        finishRefresh()
        updateHeaderValues()
        updateSyncStatus()
        // Stops the emissions started by an earlier load before new pages replace the old ones.
        syncJob?.cancel()
        viewModel.d0 = false

        val protocolsPortfolioId = viewModel.G()
        val protocolsPageType = if (viewModel.J()) {
            ProtocolsPageType.Explorer
        } else {
            ProtocolsPageType.Portfolio
        }
        val protocolsFragment = ProtocolsFragment()
        protocolsFragment.arguments = Bundle().apply {
            putString("portfolio_id", protocolsPortfolioId)
            putParcelable("extra_protocols_page_type", protocolsPageType)
        }
        // Installed with t() and index 1, the same condition and position emitTransactionsRefresh
        // checks before sending.
        pagerAdapter?.setPage(viewModel.t(), protocolsFragment, 1, ProtocolsPageHookUp(this, protocolsFragment))

        val nftPortfolioId = viewModel.G()
        // J() selects the Explorer page type for the protocols, NFT and history pages alike;
        // otherwise each gets the Portfolio type.
        val nftTabPageType = if (viewModel.J()) {
            NftTabPageType.Explorer
        } else {
            NftTabPageType.Portfolio
        }
        val nftFragment = NFTCollectionsTabFragment()
        nftFragment.arguments = Bundle().apply {
            putString("portfolio_id", nftPortfolioId)
            putString("source", "portfolio")
            putParcelable("extra_nft_tab_page_type", nftTabPageType)
        }
        pagerAdapter?.setPage(viewModel.x(), nftFragment, viewModel.w(), NftPageHookUp(this, nftFragment))

        val transactionsPortfolioId = viewModel.G()
        val coin: Coin? = viewModel.b0
        val historyPageType = if (viewModel.J()) {
            PortfolioHistoryPageType.Explorer
        } else {
            PortfolioHistoryPageType.Portfolio
        }
        val transactionsFragment = PortfoliosTransactionsFragment()
        transactionsFragment.arguments = Bundle().apply {
            putString("extra_key_portfolio_id", transactionsPortfolioId)
            putParcelable("extra_key_coin", coin)
            putParcelable("extra_portfolio_history_page_type", historyPageType)
        }
        transactionsFragment.historyListener = this
        // The coin from the launch intent is passed to this transactions page only, then cleared,
        // so later loads build history pages without it.
        viewModel.b0 = null
        // The history page is always installed, at index u().
        pagerAdapter?.setPage(true, transactionsFragment, viewModel.u(), TransactionsPageHookUp(this, transactionsFragment))

        val openPositionsModel = OpenPositionsContractDataModel(viewModel.Y)
        val openPositionsFragment = PortfoliosOpenPositionsFragment()
        openPositionsFragment.arguments = Bundle().apply {
            putParcelable("open_position_data_model", openPositionsModel)
        }
        pagerAdapter?.setPage(
            viewModel.y(),
            openPositionsFragment,
            viewModel.z(),
            OpenPositionsPageHookUp(this, openPositionsFragment)
        )

        // Runs after every page has been set up, in lifecycleScope, so it is cancelled when the
        // fragment is destroyed and also by the next call through syncJob.
        syncJob = lifecycleScope.launch {
            emitTransactionsRefresh()
            emitPortfolioTypeChange()
            emitTabActionRefresh()
        }
    }
}
