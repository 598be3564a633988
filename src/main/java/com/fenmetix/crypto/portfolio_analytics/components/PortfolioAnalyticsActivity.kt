package com.fenmetix.crypto.portfolio_analytics.components

import portfolio.analytics.PortfolioAnalyticsViewModel3
import analyticsui.PortfolioAnalyticsActions
import portfolio.analytics.callbacks.PortfolioAnalyticsTabClickListener
import badges.BadgeClickHandler
import app.ui.binding.DashboardBinding2
import callbacks.ActivityResultCallbacks
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import common.addOnClickListener
import common.hideView
import common.onPageSelected
import app.portfolio.analytics.AnalyticsFragmentContractModel
import app.callback.UiActionHandler
import app.holders.BaseActivity
import app.holders.MultiTypeFragmentAdapter
import hosts.PortfolioAnalyticsHost
import hosts.ResultHost
import app.account.ClickRouter
import livedata.observeWithOwner
import usergoal.lorrevik.LambdaObserver
import app.purchase.SubscriptionHelper
import selection.ItemSelectedHandler
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsSectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import java.util.Locale

// R8's androidx.fragment.app.e0_2(4) is ActivityResultContracts.StartActivityForResult.
class PortfolioAnalyticsActivity : BaseActivity(), ResultHost, PortfolioAnalyticsHost {
    /**
     * Shared with the section fragments' callbacks; onCreate copies the intent extras into it
     * before any fragment is built, because addSectionFragment reads selectedPortfolioId,
     * sharedToken and the empty state from it.
     */
    val viewModel: PortfolioAnalyticsViewModel3 by viewModels()

    /**
     * Assigned in onCreate; isBackPressAllowed checks isInitialized because a back press may
     * arrive before the layout exists.
     */
    lateinit var binding: DashboardBinding2

    /**
     * dispatchTouchEvent passes every touch event to each listener in insertion order; listeners
     * only observe and cannot consume an event.
     */
    val touchListeners: MutableList<(MotionEvent) -> Unit> = mutableListOf()
    /**
     * Keys are pager positions, filled in tab order by addSectionFragment: 0..n-1 normally, or
     * only 0 in single-coin mode.
     */
    val fragmentsByPosition: MutableMap<Int, PortfolioAnalyticsFragment> = mutableMapOf()

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallbacks(this, 17))
    override val navigationEnabled: Boolean = true

    /**
     * Called at the end of onCreate, after the pager and fragments exist, so the observers can
     * touch binding and fragmentsByPosition.
     */
    private fun setupSubscriptions() {
        viewModel.selectionStateView.observe(this, LambdaObserver(PortfolioAnalyticsActions(this, 5)))
        viewModel.portfolioLiveData.observeWithOwner(this, UiActionHandler(22, this, this))
        viewModel.selectedPortfolioLiveDataView.observe(this, LambdaObserver(PortfolioAnalyticsActions(this, 6)))
        viewModel.emptyStateLiveDataView.observe(this, LambdaObserver(PortfolioAnalyticsActions(this, 0)))
        SubscriptionHelper.initStatus.observe(this, LambdaObserver(PortfolioAnalyticsActions(this, 1)))
    }

    fun setPortfolioSelectionEnabled(isEnabled: Boolean) {
        binding.portfolioSelectionView.isEnabled = isEnabled
    }

    fun selectPortfolio(portfolioSelection: PortfolioSelectionModel) {
        viewModel.selectPortfolio(portfolioSelection)
    }

    /**
     * The map keeps insertion order, so the nth fragment is paired with the nth tab's view id;
     * this holds only because addSectionFragment inserts in child order from position 0.
     */
    fun updateFragments() {
        fragmentsByPosition.values.forEachIndexed { index, fragment ->
            fragment.onResult(
                AnalyticsFragmentContractModel(
                    viewModel.selectedPortfolioId,
                    viewModel.portfolioSelectionType,
                    viewModel.emptyStateFor(binding.rgAnalyticsSection.getChildAt(index).id)
                )
            )
        }
    }

    /**
     * The listeners run before normal dispatch, and the return value always comes from the
     * superclass.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchListeners.forEach { listener ->
            listener(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The first back press on any page other than 0 returns to page 0 and blocks closing; only a
     * press on page 0 logs the close event and lets the activity finish. Example: on page 2 it
     * takes two presses to leave.
     */
    override fun isBackPressAllowed(): Boolean {
        if (this::binding.isInitialized && binding.vpPortfolioCharts.currentItem != 0) {
            binding.vpPortfolioCharts.currentItem = 0
            return false
        }

        // Locale.ROOT keeps the value stable across device languages, e.g. MY_PORTFOLIOS always
        // becomes "my_portfolios".
        val trackingType: String = viewModel
            .portfolioSelectionType
            .name
            .lowercase(Locale.ROOT)

        // A null portfolio id means the all-assets view, so the literal "all_assets" replaces the
        // connection id.
        val connectionId = if (viewModel.selectedPortfolioId == null) "all_assets" else viewModel.connectionId
        AnalyticsTracker.dispatchEvent(
            "portfolio_analytics_closed",
            false,
            true,
            false,
            AnalyticsParam("portfolio_tracking_type", trackingType),
            AnalyticsParam("connection_id", connectionId)
        )
        return true
    }

    /**
     * Nothing is tracked when no fragment is mapped to the current page or the fragment is not
     * attached.
     */
    override fun onAfterInject() {
        (fragmentsByPosition[binding.vpPortfolioCharts.currentItem] as? PortfolioAnalyticsFragment)?.let {
            if (it.isAdded) {
                AnalyticsTracker.trackScreenshotTaken(
                    source = "analytics",
                    analyticsTab = it.viewModel.analyticsSectionType.type,
                )
            }
        }
    }

    /**
     * Order matters: extras are read before fragments are created, the adapter is set before
     * currentItem, and observers and the fetch start last.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DashboardBinding2.inflate(layoutInflater)
        setContentView(binding.primaryView)

        viewModel.selectedPortfolioId = intent.getStringExtra("extra_key_portfolio_id")
        viewModel.network = intent.getStringExtra("extra_key_blockchain")
        viewModel.planType = intent.getStringExtra("extra_key_account_type")
        viewModel.connectionId = intent.getStringExtra("extra_key_connection_id")
        viewModel.sharedToken = intent.getStringExtra("extra_key_shared_token")
        viewModel.selectedPortfolioIcon = intent.getStringExtra("extra_key_portfolio_logo")

        // The badge icon is only overwritten when the extra is present; otherwise the view model
        // keeps its own value.
        if (intent.hasExtra("extra_key_portfolio_badge_icon")) {
            viewModel.portfolioBadgeIcon =
                intent.getIntExtra("extra_key_portfolio_badge_icon", DEFAULT_TAB_INDEX)
        }
        // Read from the "balances_force_hidden" key; it is false when absent and decides below how
        // many section pages are built.
        viewModel.isSingleCoinMode = intent.getBooleanExtra("extra_key_balances_force_hidden", false)

        // The typed getParcelableExtra overload is only used above API 33.
        val sectionType = if (Build.VERSION.SDK_INT > 33) {
            intent.getParcelableExtra("extra_key_analytics_section_type", AnalyticsSectionType::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("extra_key_analytics_section_type") as? AnalyticsSectionType
        }
        // A missing extra, or one of another type, falls back to AssetAllocations.
        viewModel.selectedSection = sectionType ?: AnalyticsSectionType.AssetAllocations

        val selectionType = if (Build.VERSION.SDK_INT > 33) {
            intent.getParcelableExtra("extra_key_portfolio_selection_type", PortfolioSelectionType::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("extra_key_portfolio_selection_type") as? PortfolioSelectionType
        }
        // A missing or mistyped extra falls back to MY_PORTFOLIOS.
        viewModel.portfolioSelectionType = selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS

        binding.portfolioSelectionView.addOnClickListener(PortfolioAnalyticsActions(this, 2))
        // Each tab's listener receives its own index and view, so a tap can be mapped to the
        // matching pager position.
        binding.rgAnalyticsSection.children.forEachIndexed { index, radioButton ->
            radioButton.addOnClickListener(PortfolioAnalyticsTabClickListener(this, binding, index, radioButton))
        }

        (binding.quinaryView as Toolbar).setNavigationOnClickListener(ClickRouter(this, 27))
        binding.networkSelectionView.addOnClickListener(PortfolioAnalyticsActions(this, 4))

        binding.vpPortfolioCharts.onPageSelected(UiActionHandler(21, binding, this))
        val fragments = ArrayList<PortfolioAnalyticsFragment>()
        // In single-coin mode only the first tab gets a fragment, stored at position 0, and the
        // tab bar is hidden.
        if (viewModel.isSingleCoinMode) {
            // Only the first section is shown and the tab bar is hidden.
            binding.rgAnalyticsSection.hideView()
            binding.rgAnalyticsSection.children.firstOrNull()?.let {
                addSectionFragment(fragments, DEFAULT_TAB_INDEX, it)
            }
        } else {
            binding.rgAnalyticsSection.children.forEachIndexed { index, view ->
                addSectionFragment(fragments, index, view)
            }
        }
        // The list is copied into an ArrayList<Fragment> because the adapter takes fragments as
        // the base type.
        binding.vpPortfolioCharts.adapter = MultiTypeFragmentAdapter(this, ArrayList<Fragment>(fragments))
        // Pages up to four positions from the current one are kept rather than recreated, so the
        // mapped fragments stay alive while the user switches tabs.
        binding.vpPortfolioCharts.offscreenPageLimit = 4
        viewModel.selectedSection?.let {
            // The section's enum ordinal is used directly as the pager position, so section order
            // has to match tab order.
            binding.vpPortfolioCharts.currentItem = it.ordinal
        }
        val selectionView = binding.portfolioSelectionView
        // The selection view's item and badge callbacks are set before the observers start
        // delivering portfolio data.
        selectionView.setOnItemSelectedListener(ItemSelectedHandler(8, this, selectionView))
        selectionView.setOnBadgeClickListener(BadgeClickHandler(this, 25))
        setupSubscriptions()
        viewModel.fetchAnalytics()
    }

    /**
     * id is the pager position used as the map key, while view.id picks the section and its empty
     * state.
     */
    private fun addSectionFragment(fragments: ArrayList<PortfolioAnalyticsFragment>, id: Int, view: View) {
        fragments += PortfolioAnalyticsFragment.newInstance(
            PortfolioAnalyticsViewModel3.sectionForId(view.id),
            viewModel.selectedPortfolioId,
            viewModel.emptyStateFor(view.id),
            viewModel.sharedToken
        ).also {
            // Setting host lets the fragment call back into this activity as its
            // PortfolioAnalyticsHost.
            it.host = this
            fragmentsByPosition[id] = it
        }
    }

    /**
     * initStatus lives on the shared SubscriptionHelper object, so this activity's observers are
     * removed explicitly when it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        SubscriptionHelper.initStatus.removeObservers(this)
    }

    companion object {
        /**
         * Position 0 is the first pager page and the single-coin page, and it is also the fallback
         * for getIntExtra on the badge extra.
         */
        const val DEFAULT_TAB_INDEX = 0

        // Whether the view's on-screen bounds intersect the scroll view's on-screen bounds.
        fun isViewVisibleInScroll(view: View, scrollView: HorizontalScrollView): Boolean {
            // Both rectangles use screen coordinates, so the result does not depend on the view
            // and the scroll view sharing a parent.
            val scrollBounds = Rect().apply {
                val location = IntArray(2).apply { scrollView.getLocationOnScreen(this) }
                set(location[0], location[1], location[0] + scrollView.width, location[1] + scrollView.height)
            }
            val viewBounds = Rect().apply {
                val location = IntArray(2).apply { view.getLocationOnScreen(this) }
                set(location[0], location[1], location[0] + view.width, location[1] + view.height)
            }
            // Any overlap counts, but touching edges do not: with the scroll view at x 0..300, a
            // view at 300..400 returns false and a view at 290..390 returns true.
            return Rect.intersects(scrollBounds, viewBounds)
        }
    }
}
