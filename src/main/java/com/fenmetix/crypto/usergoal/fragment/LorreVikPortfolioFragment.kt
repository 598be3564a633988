package com.fenmetix.crypto.usergoal.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PortfolioAdapter
import app.analytics.AppPreferences
import app.analytics.showDialogFragment
import app.analytics.getFragmentThemeColor
import app.account.ClickRouter
import app.portfolio.model.SortByModel
import app.runtime.dispatch.TaskRunner
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioGoalInfoMoreActionBottomSheet
import format.CurrencyFormatter
import app.compat.ImagePicker
import app.holders.DispatcherProvider
import app.labels.OverviewMapper
import app.ui.binding.FragmentLorreVikPortfolioBinding
import assetitems.AssetItemMapper
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.google.gson.Gson
import mappers.FragmentHost
import summaries.SummaryMapper
import usergoal.LorreVikRepository
import usergoal.lorrevik.LorreVikAction
import usergoal.lorrevik.LorreVikPortfolioListener
import usergoal.lorrevik.LorreVikResultCallback
import usergoal2.LorreVikViewModel
import usergoal2.isAssetOptionEnabled
import usergoal2.setAssetOptionEnabled
import wallet.FennoLiaRepository

/**
 * The exit-strategy portfolio: the worth of the user's coins at the exit prices of their strategy
 * (`v2/portfolio_goal/exit_strategy/coins`), profit and completed share, and one row per coin with its way to its
 * exit price. Edit opens the strategy setup; without a strategy the empty state's setup opens it. An `exit_strategy`
 * link opens it over the Portfolio tab.
 */
class LorreVikPortfolioFragment : Hilt_LorreVikPortfolioFragment<FragmentLorreVikPortfolioBinding>() {

    lateinit var viewModel: LorreVikViewModel

    /** The strategy setup's answer (LorreVikResultCallback 0: a saved goal, a new portfolio or a reload). */
    val setUpGoalLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LorreVikResultCallback(this, 0))

    /** Back from a coin's page: reload when a goal was saved there (LorreVikResultCallback 1). */
    val coinDetailsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LorreVikResultCallback(this, 1))

    /** A coin row's click: its page (the listener's default branch takes the coin). */
    val onAssetClick: (Any?) -> Unit = { item ->
        (item as? PortfolioAssetModel)?.coinModel?.let { model ->
            val coin = com.fenmetix.crypto.models.Coin().apply {
                identifier = model.id
                name = model.name
                symbol = model.symbol
                iconUrl = model.iconUrl
            }
            LorreVikPortfolioListener(this, -1).invoke(coin)
        }
    }

    private var adapter: PortfolioAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, Factory)[LorreVikViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        adapter = LorreVikAction(this, 1).invoke() as PortfolioAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.swipeRefreshExitPortfolio.setOnRefreshListener { LorreVikAction(this, 0).invoke() }
        binding.contentBinding.topView.setOnClickListener { LorreVikPortfolioListener(this, 5).invoke(null) }
        binding.emptyView.setOnClickListener { onGoalClicked(this) }
        // The percent toggle: rows show each coin's share of the total, or its worth.
        binding.headerBinding.toggleText.setOnClickListener {
            val percent = !AppPreferences.isAssetOptionEnabled()
            AppPreferences.setAssetOptionEnabled(percent)
            if (percent) viewModel.onEnableAction.invoke() else viewModel.onDisableAction.invoke()
        }

        // The goal card's more button: change or hide the goal; a goal changed there reloads the strategy.
        binding.searchBinding.titleView.setOnClickListener {
            if (!childFragmentManager.isStateSaved) PortfolioGoalInfoMoreActionBottomSheet().show(childFragmentManager, "goal_more_actions")
        }
        // The goal card: its info sheet (as PortfolioFragmentHandler kind 6 opens it); the sheet's "set a new goal"
        // (action code 0) opens the goal picker.
        binding.searchBinding.getRoot().setOnClickListener {
            val model = viewModel.model.value
            if (model?.lorreVik == null || childFragmentManager.isStateSaved) return@setOnClickListener
            GoalInfoBottomSheetFragment(goalInfo(model), onGoalActionClick = { code ->
                if (code == 0) setUpGoalLauncher.launch(Intent(requireContext(), SetUpUserGoalActivity::class.java)
                    .putExtra("extra_key_update_goal", true).putExtra("EXTRA_KEY_SOURCE", "goal_info"))
            }).showDialogFragment(childFragmentManager)
        }
        ViewModelProvider(requireActivity())[usergoal2.UserGoalHolderViewModel::class.java].userGoal.observe(viewLifecycleOwner) {
            prepareForRefresh()
            viewModel.launchRefresh()
        }
        viewModel.model.observe(viewLifecycleOwner) { model -> showModel(model) }
        viewModel.sortedAssets.observe(viewLifecycleOwner) { adapter?.submitList(it.orEmpty()) }
        viewModel.exitResult.observe(viewLifecycleOwner) { binding.headerBinding.subtitleText.text = it }
        viewModel.summary.observe(viewLifecycleOwner) {
            binding.headerBinding.titleText.text = it
            LorreVikPortfolioListener(this, 0).invoke(sortOptions())
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            LorreVikPortfolioListener(this, 2).invoke(it)
            // A load ended: the loading rows give way to the list (TaskRunner kind 2).
            if (it == false) binding.recyclerView.post(TaskRunner(2, this, viewModel))
        }
        // The sort headers: a tap sorts by that column or flips its direction (ClickRouter kind 17).
        listOf(R.id.portfolioSortOptionQuantity, R.id.portfolioSortOptionProfitLoss, R.id.portfolioSortOptionPrice).forEach {
            view.findViewById<View>(it).setOnClickListener(ClickRouter(this, 17))
        }
        // The currency label, then the totals and rows in it.
        LorreVikPortfolioListener(this, 1).invoke(UserSettings.get().getCurrencySymbol())
        viewModel.refreshSummary()
        prepareForRefresh()
        viewModel.launchRefresh()
    }

    private fun showModel(model: UserGoalLorreVikModel?) {
        val hasStrategy = model?.lorreVik != null && !model.portfolioAssets.isNullOrEmpty()
        setEmptyViewVisible(!hasStrategy)
        setProgressVisible(false)
        binding.contentBinding.getRoot().isVisible = hasStrategy
        if (hasStrategy) {
            LorreVikPortfolioListener(this, 8).invoke(null)
            // The goal card (listener 7), and once the hint on its badge of coins the strategy doesn't cover.
            val goal = goalInfo(model!!)
            if (AppPreferences.preferences.getBoolean(PortfolioGoalInfoMoreActionBottomSheet.KEY_HIDE_GOAL, false)) {
                binding.searchBinding.getRoot().isVisible = false
            } else {
                LorreVikPortfolioListener(this, 7).invoke(goal)
            }
            val prefs = AppPreferences.preferences
            if (goal.showBadge && prefs.getBoolean(LorreVikBadgeHintFragment.KEY_SHOULD_SHOW, true) && !childFragmentManager.isStateSaved) {
                prefs.edit().putBoolean(LorreVikBadgeHintFragment.KEY_SHOULD_SHOW, false).apply()
                LorreVikBadgeHintFragment(goal).showDialogFragment(childFragmentManager)
            }
        }
    }

    /** The goal card's model: the share of the strategy done, and the coins it doesn't cover yet as the badge. */
    private fun goalInfo(model: UserGoalLorreVikModel): GoalInfoModel {
        val lorreVik = model.lorreVik!!
        val progress = lorreVik.completePercent
        val newCoins = lorreVik.newCoinsCount
        return GoalInfoModel(
            title = getString(R.string.exit_strategy_portfolio_title), description = null, userGoalModel = model,
            formattedGoal = model.userGoal?.let { CurrencyFormatter.formatPriceWithSign(it.amount, viewModel.currencySettings.getCurrencyModel(null)) },
            progress = progress, formattedProgress = String.format(java.util.Locale.US, "%.0f%%", progress),
            showConnectPortfolio = false, actionTitle = null, showShare = false, balancesFlipped = viewModel.canShowDetails(),
            goalReached = progress >= 100f, animateValue = false, badgeCount = newCoins.takeIf { it > 0 },
            badgeCountText = if (newCoins > 0) "+$newCoins" else null, showBadge = newCoins > 0, isPlaceholder = false,
            fullFillColor = android.graphics.Color.parseColor("#FF3FB950"), icDots = R.drawable.passcode_dot,
            bgGradient = R.drawable.bg_gradient_chart_highlight, bgCircleGradient = R.drawable.bg_gradient_chart_highlight,
        )
    }

    /** Before a new sort (ClickRouter kind 17): the list goes back to its top, where the reordered rows start. */
    fun refreshViews() {
        binding?.recyclerView?.scrollToPosition(0)
    }

    /** The sort headers' labels: the sort in use is marked and carries its direction's arrow (listener 0). */
    private fun sortOptions(): List<SortByModel> {
        val sortType = viewModel.sortType
        fun option(viewId: Int, text: Int, asc: Boolean, desc: Boolean) = SortByModel(
            viewId, getString(text),
            if (asc) R.drawable.ic_arrow_up else if (desc) R.drawable.ic_arrow_down else 0,
            getFragmentThemeColor(if (asc || desc) android.R.attr.textColorPrimary else android.R.attr.textColorSecondary)
        )
        return listOf(
            option(R.id.portfolioSortOptionQuantity, R.string.portfolio_assets_sort_quantity,
                sortType == AssetsSortType.QuantitySortType.ASC, sortType == AssetsSortType.QuantitySortType.DESC),
            option(R.id.portfolioSortOptionProfitLoss, R.string.portfolio_assets_sort_profit_loss,
                sortType == AssetsSortType.ProfitLossSortType.ASC, sortType == AssetsSortType.ProfitLossSortType.DESC),
            option(R.id.portfolioSortOptionPrice, R.string.portfolio_assets_sort_price,
                sortType == AssetsSortType.PriceSortType.ASC, sortType == AssetsSortType.PriceSortType.DESC),
        )
    }

    override fun onDestroyView() {
        // The list's scroll position, restored once by TaskRunner kind 2 when the view comes back.
        viewModel.savedListState = binding?.recyclerView?.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
    }

    /** Shows the pull-to-refresh indicator while the strategy reloads. */
    fun prepareForRefresh() {
        setProgressVisible(true)
    }

    fun setProgressVisible(visible: Boolean) {
        binding?.swipeRefreshExitPortfolio?.setRefreshing(visible)
    }

    fun setEmptyViewVisible(visible: Boolean) {
        binding?.let {
            it.emptyView.isVisible = visible
            it.recyclerView.isVisible = !visible
        }
    }

    /** Listener 3: a screenshot of the screen offers the flip-balance helper once. */
    fun handleEvent() {
        LorreVikAction(this, 2).invoke()
    }

    companion object {
        /** The setup screen for a new strategy (listener 4 and 6, the empty state). */
        @JvmStatic
        fun onGoalClicked(fragment: LorreVikPortfolioFragment) {
            val intent = Intent(fragment.requireContext(), SetUpUserGoalActivity::class.java)
                .putExtra("EXTRA_KEY_SOURCE", "exit_portfolio")
                .putExtra("extra_key_select_tab", 1)
            fragment.setUpGoalLauncher.launch(intent)
        }

        /** A strategy came back from the setup: show it at once and reload its rows. */
        @JvmStatic
        fun openGoalModel(fragment: LorreVikPortfolioFragment, model: UserGoalLorreVikModel) {
            if (fragment.view == null) return
            fragment.viewModel.goalRepository.lorreVik = model
            fragment.viewModel.mutableModel.value = model
            fragment.viewModel.launchRefresh()
        }

        /** A portfolio was added from the setup: its coins join the strategy on reload. */
        @JvmStatic
        fun onNewPortfolioAdded(fragment: LorreVikPortfolioFragment) {
            fragment.prepareForRefresh()
            fragment.viewModel.launchRefresh()
        }
    }

    private object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val settings = UserSettings.get()
            return LorreVikViewModel(
                DispatcherProvider(),
                LorreVikRepository(Gson(), FragmentHost(), ImagePicker(Gson())),
                settings,
                app.assets.AssetsRepository(),
                FennoLiaRepository(settings),
                null,
                SummaryMapper(),
                OverviewMapper(settings, 0),
                AssetItemMapper(settings),
            ) as T
        }
    }
}
