/*
 * Routes portfolio-page events into the PortfolioFragment: each instance is fixed to one fragment
 * and one caseIndex, and invoking it runs only that index's branch with the given payload.
 * Branches either start activities (selection, add, edit, receive, earn, and a preselection
 * intent), show sheets on the fragment's childFragmentManager, or push payloads into the page's
 * views and attached child fragments. Child fragments are found by simple class name, and a branch
 * that finds none skips that step. Sheets built here get further PortfolioFragmentConsumer and
 * PortfolioFragmentAction objects with their own indices, so their callbacks also route back into
 * the same fragment. Because it implements Function1<Any?, Unit>, an instance can be passed
 * wherever an (Any?) -> Unit lambda is expected.
 */
package app.portfolio.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.portfolio.chart.ChartState
import app.portfolio.chart.PortfolioChartModel
import app.analytics.AnalyticsTracker
import app.di2.AnalyticsSource
import app.helpers.BooleanStringUtils
import app.holders.BaseActivity
import app.intents.AppIntentFactory
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import app.portfolio.selection.isPrimaryType
import app.portfolio.selection.isSecondaryType
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import android.os.Parcelable
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity
import app.util.CommonUtils.isSimpleClassNameOf
import app.portfolio.model.AssetsContractDataModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import android.view.View
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossInsightsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import app.portfolio.model.ProfitLossInsightsPageModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.ViewUtils.showDialogFragment
import app.analytics.AppPreferences
import app.analytics.showFragmentMessage
import app.analytics.hideView
import app.analytics.showView
import app.state.MathUtils
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.usergoal.fragment.LorreVikBadgeHintFragment
import com.fenmetix.crypto.usergoal.fragment.GoalInfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioMoreActionBottomSheet

/**
 * One handler object per event kind: caseIndex picks the branch, and value carries that branch's
 * payload, so its runtime type must match what the branch casts it to or a ClassCastException is
 * thrown. Kinds 1 (profit/loss insights), 2 (portfolio selection), 5 (add a portfolio), 6 (the goal card's info sheet), 7 (close the screen), 9 (edit the selected portfolio), 11 (swap), 13 (the chart header), 14 and 15 (the page's selection view: its portfolios, the selected one), 16 (the header's network selector and the open
 * network sheet), 17 (receive), 18 (the coins to the child coin list page), 20 (earn), 21 (the insights sheet), 22 (transaction
 * alert types), 23 (the goal header) and 27 (the more sheet) are built; 12 (an error message
 * over a hidden loader), 19 (chart, content and assets list refreshed) and 0 (the page reloaded) compile-only; the
 * others, with the page members and sheets they need, wait in PortfolioFragmentHandler.2.kt (src/pending).
 */
class PortfolioFragmentHandler(
    val fragment: PortfolioFragment,
    val caseIndex: Int
) : Function1<Any?, Unit> {
    /**
     * An index with no branch here matches nothing in the when, which has no else, so the call
     * does nothing.
     */
    override operator fun invoke(value: Any?) {
        when (caseIndex) {
            // Compile-only: the page's refresh is its reloadPortfolio
            0 -> fragment.reloadPortfolio()
            1 -> {
                val existingFragment =
                    fragment.childFragmentManager.fragments.firstOrNull {
                        it.isSimpleClassNameOf(
                            "ProfitLossInsightsFragment"
                        )
                    }
                // The click event and the loading run only when no ProfitLossInsightsFragment is
                // attached yet, so a second tap while the sheet is open neither re-tracks nor
                // reloads.
                if (existingFragment !is ProfitLossInsightsFragment) {
                    AnalyticsTracker.dispatchEvent(
                        "portfolio_pl_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("connection_id", fragment.viewModel.getActiveConnectionId())
                    )
                    val viewModel = fragment.viewModel
                    val scope = viewModel.viewModelScope
                    // prepareProfitLossInsights runs synchronously before the coroutine starts;
                    // loadProfitLossInsights then runs on the main dispatcher in viewModelScope,
                    // so it is cancelled if the view model is cleared.
                    viewModel.prepareProfitLossInsights()
                    scope.launch(Dispatchers.Main) {
                        viewModel.loadProfitLossInsights()
                    }
                }
            }
            2 -> {
                // When switching isn't allowed, nothing happens at all, not even the analytics
                // event.
                if (fragment.canSwitchPortfolio()) {
                    AnalyticsTracker.trackPortfolioSelectClicked(
                        "portfolio",
                        fragment.viewModel.getParentPortfolio()?.connectionModel?.id,
                        fragment.viewModel.getSelectionType().name.lowercase()
                    )
                    // With no launcher registered, the click is tracked but no activity is
                    // started.
                    fragment.portfolioSelectionLauncher?.let { launcher ->
                        val intent = Intent(
                            fragment.requireContext(),
                            PortfolioSelectionActivity::class.java
                        )
                        // CLEAR_TOP with SINGLE_TOP makes an existing selection activity in the
                        // task receive this intent and drops the activities above it, instead of
                        // stacking a new instance.
                        intent.flags =
                            (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        // The last model flag is true only for primary or secondary selection
                        // types.
                        intent.putExtra(
                            "extra_key_portfolio_selection_intent_model",
                            PortfolioSelectionIntentModel(
                                PortfolioSelectionSource.Portfolio,
                                "portfolio",
                                fragment.viewModel.getOwnerPortfolioId(),
                                true,
                                true,
                                fragment.viewModel.getSelectionType(),
                                fragment.viewModel.getSelectionType().isPrimaryType() || fragment.viewModel.getSelectionType().isSecondaryType()
                            )
                        )
                        // The chosen portfolio comes back through the launcher's registered result
                        // callback.
                        launcher.launch(intent)
                    }
                }
            }
            5 -> {
                // The same "portfolio_page_plus" source is used for the tracking call and the
                // intent extra, so both report the same entry point.
                AnalyticsTracker.trackConnectionStarted("portfolio_page_plus")
                val intent = Intent(
                    fragment.requireContext(),
                    AddPortfolioActivity::class.java
                )
                intent.putExtra("EXTRA_KEY_SOURCE", "portfolio_page_plus")
                intent.putExtra("extra_key_add_manual_hidden", false)
                intent.putExtra("extra_key_click_add_manual", false)
                fragment.launchIntent(intent)
            }
            6 -> {
                val viewModel = fragment.viewModel
                // Without a user goal model the info sheet is not shown.
                viewModel.userGoalModel?.let { goalModel ->
                    val goalInfoModel = viewModel.goalInfoModelMapper.map(
                        viewModel.totalValue,
                        goalModel,
                        true,
                        viewModel.isUnlimitedAccess()
                    )
                    // value is not used
                    viewModel.totalValue
                    // The sheet's three callbacks come back into the fragment as consumer kinds 4
                    // and 3 and action kind 5.
                    val goalInfoSheet = GoalInfoBottomSheetFragment(
                        goalInfoModel,
                        PortfolioFragmentConsumer(fragment, 4),
                        PortfolioFragmentConsumer(fragment, 3),
                        PortfolioFragmentAction(5, fragment)
                    )
                    showDialogFragment(goalInfoSheet, fragment.childFragmentManager)
                }
            }
            // activity is null once the fragment is detached, and finish is then skipped.
            7 -> fragment.activity?.finish()
            9 -> {
                val selectedPortfolio = fragment.viewModel.getSelectedPortfolio()
                // Editing needs both a selected portfolio and a registered launcher; if either is
                // missing, the tap does nothing.
                if (selectedPortfolio != null) {
                    fragment.editPortfolioLauncher?.let { launcher ->
                        // value is not used
                        fragment.viewModel.getSelectedPortfolio()?.connectionModel?.type
                        val intent =
                            Intent(
                                fragment.requireContext(),
                                EditPortfolioActivity::class.java
                            )
                        intent.putExtra(
                            "extra_key_portfolio_id",
                            selectedPortfolio.id
                        )
                        // The cast to Parcelable makes the compiler pick putExtra's Parcelable
                        // overload for the selection type.
                        intent.putExtra(
                            "extra_key_portfolio_selection_type",
                            fragment.viewModel.getSelectionType() as Parcelable
                        )
                        launcher.launch(intent)
                    }
                }
            }
            11 -> {
                // The nullable cast accepts a null payload, which is passed on as a null model.
                val model = value as PortfolioPreselectionModel?
                (fragment.activity as BaseActivity).startActivity(
                    BooleanStringUtils.buildPreselectionIntent(
                        AppIntentFactory(fragment.requireContext()),
                        AnalyticsSource.PORTFOLIO.source,
                        model = model
                    )
                )
            }
            // The payload must be a non-null String, and the host activity's loader is dismissed
            // before the message appears.
            12 -> {
                val value = value as String
                fragment.dismissLoader()
                fragment.showFragmentMessage(value)
            }
            19 -> {
                // Refresh order: chart state, then page content, then the assets child list if one
                // is attached.
                fragment.updateChartState()
                fragment.updatePortfolioContent()
                (
                    fragment.childFragmentManager.fragments.firstOrNull {
                        it.isSimpleClassNameOf("PortfolioAssetsFragment")
                    } as? PortfolioAssetsFragment
                )?.refreshList()
            }
            13 -> {
                // The payload must be a non-null PortfolioChartModel.
                val result = value as PortfolioChartModel
                val portfolioChartView = fragment.requireBinding().headerBinding.chartView
                portfolioChartView.bindPortfolioChartModel(result)
                // A LOADING model only binds the chart view; updateChartState waits for the next
                // model whose state is not LOADING.
                if (result.chartState != ChartState.LOADING) {
                    fragment.updateChartState()
                }
            }
            14 -> {
                // Only the List type is checked at runtime; element types are erased, so a wrong
                // element type fails later, where the items are used.
                val list = value as List<PortfolioSelectionModel>
                // screenBinding!! throws if the binding is null; the selection view gets the owner
                // id together with the list.
                fragment.screenBinding!!.selectionView.setPortfolios(fragment.viewModel.getOwnerPortfolioId(), list)
                fragment.refreshSelections()
            }
            15 -> {
                val newSelection = value as PortfolioSelectionModel
                fragment.screenBinding!!.selectionView.setSelection(newSelection)
                fragment.refreshSelections()
            }
            16 -> {
                // A null payload hides the header's network selector.
                val selectedModel = value as PortfolioSelectionModel?
                (
                    fragment.childFragmentManager.fragments.firstOrNull {
                        it.isSimpleClassNameOf("PortfolioNetworkSelectionFragment")
                    } as? PortfolioNetworkSelectionFragment
                )?.let { portfolioNetworkSelectionFragment ->
                    val list = fragment.viewModel.selectionItems
                    // An empty item list dismisses the open network sheet instead of leaving it
                    // showing no rows.
                    if (list.isNotEmpty()) {
                        // toMutableList hands the adapter a new list rather than the view model's
                        // own.
                        portfolioNetworkSelectionFragment.adapter().setItems(list.toMutableList())
                    } else {
                        portfolioNetworkSelectionFragment.dismiss()
                    }
                }
                val headerPortfolioSelectionView =
                    fragment.networkSelectionView
                // Visibility follows the payload: GONE for null, and bind runs only when a model
                // is present.
                headerPortfolioSelectionView.visibility =
                    if (selectedModel != null) View.VISIBLE else View.GONE
                if (selectedModel != null) {
                    fragment.networkSelectionView.bind(selectedModel)
                }
            }
            17 -> {
                val portfolioReceiveModel = value as PortfolioReceiveModel
                // Requires the host activity to be a BaseActivity; any other host, or none, throws
                // here.
                val activity = fragment.activity as BaseActivity
                val intent = Intent(fragment.requireContext(), PortfoliosReceiveActivity::class.java)
                intent.putExtra("extra_key_portfolio_receive_model", portfolioReceiveModel)
                activity.startActivity(intent)
            }
            18 -> {
                val contractDataModel = value as AssetsContractDataModel
                (
                    fragment.childFragmentManager.fragments.firstOrNull {
                        it.isSimpleClassNameOf("PortfolioAssetsFragment")
                    } as? PortfolioAssetsFragment
                )?.let {
                    // Contract data is set before refreshList so the redrawn list uses it; with no
                    // assets fragment attached, the payload is dropped.
                    it.setContractData(contractDataModel)
                    it.refreshList()
                }
            }
            20 -> {
                // requireContext throws if the fragment is not attached.
                val context = fragment.requireContext()
                context.startActivity(
                    EarnActivity.createIntent(
                        fragment.requireContext(),
                        null,
                        value as PortfolioPreselectionModel?
                    )
                )
            }
            21 -> {
                // The sheet's callback comes back into the fragment as action kind 6.
                showDialogFragment(
                    ProfitLossInsightsFragment(
                        value as ProfitLossInsightsPageModel,
                        PortfolioFragmentAction(6, fragment)
                    ),
                    fragment.childFragmentManager
                )
            }
            22 -> {
                // The bare cast smart-casts value to a Pair for the rest of the branch; first must
                // be a String id and second a PortfolioSelectionType, each checked by its own
                // cast.
                value as Pair<*, *>
                showDialogFragment(
                    TransactionAlertTypesFragment().apply {
                        // Arguments are set before the fragment is shown, so it can read the
                        // portfolio id and selection type when it is created.
                        arguments = (
                            Bundle().apply {
                                putString(
                                    "extra_key_portfolio_id",
                                    value.first as String
                                )
                                putParcelable(
                                    "extra_key_portfolio_selection_type",
                                    value.second as PortfolioSelectionType
                                )
                            }
                            )
                    },
                    fragment.childFragmentManager
                )
            }
            23 -> {
                val model = value as GoalInfoModel
                val goalBinding = fragment.requireBinding().dataHeader
                // The preference defaults to true, so the goal header shows unless the user has
                // switched it off.
                val isEnabled = AppPreferences.preferences.getBoolean(
                    "KEY_SHOW_USER_GOAL",
                    true
                )
                // The header appears only with the preference on, a goal model present, a primary
                // selection type and a tab other than HISTORY; otherwise its root is hidden.
                if (isEnabled && fragment.viewModel.userGoalModel != null &&
                    fragment.viewModel.getSelectionType().isPrimaryType() &&
                    fragment.viewModel.selectedTab != PortfolioTabModel.HISTORY
                ) {
                    // isGoalExpanded acts as a one-shot request: the sheet opens only if the goal
                    // isn't reached, and the flag is reset on every visible render, so one request
                    // opens the sheet at most once.
                    if (fragment.viewModel.isGoalExpanded && !model.goalReached) {
                        fragment.showGoalInfoSheet(model)
                    }
                    fragment.viewModel.isGoalExpanded = false
                    goalBinding.root.showView()
                    // Progress text and badge show only while the goal is open. For example,
                    // goalReached=true gives iconImageView and the badge GONE and the reached icon
                    // VISIBLE.
                    goalBinding.iconImageView.text = model.formattedProgress
                    goalBinding.iconImageView.visibility =
                        if (!model.goalReached) View.VISIBLE else View.GONE
                    goalBinding.tvPortfolioGoalBadge.visibility =
                        if (model.badgeCountText != null && !model.goalReached) View.VISIBLE else View.GONE
                    // The badge hint needs the stored flag (default true), a badge count, an
                    // unreached goal and the in-memory MathUtils flag still false.
                    if (AppPreferences.preferences.getBoolean(
                            "key_should_show_exit_strategy_badge__hint",
                            true
                        ) &&
                        model.badgeCountText != null && !model.goalReached &&
                        !MathUtils.enterStrategyHintShown
                    ) {
                        val mainFragment = (fragment.activity as? HomeActivity)?.currentFragment
                        // The hint shows only while the home activity's current fragment is
                        // PortfoliosMainFragment. Otherwise nothing is recorded, and a later
                        // render can still show it.
                        if (mainFragment is PortfoliosMainFragment) {
                            MathUtils.enterStrategyHintShown = true
                            // The in-memory flag blocks repeats in this process; the preference,
                            // written asynchronously by apply, blocks them after a restart.
                            AppPreferences.preferences.edit().putBoolean("key_should_show_exit_strategy_badge__hint", false).apply()
                            showDialogFragment(LorreVikBadgeHintFragment(model), fragment.childFragmentManager)
                        }
                    }
                    // Badge text is set even when the badge is hidden.
                    goalBinding.tvPortfolioGoalBadge.text = model.badgeCountText
                    goalBinding.ivPortfolioGoalGoalReached.visibility =
                        if (model.goalReached) View.VISIBLE else View.GONE
                    goalBinding.sponsoredText.setFullFillColor(model.fullFillColor)
                    goalBinding.sponsoredImage.setImageResource(model.icDots)
                    goalBinding.sponsoredText.updateProgress(model.progress, model.animateValue)
                    goalBinding.closeButton.setBackgroundResource(model.bgCircleGradient)
                } else {
                    goalBinding.root.hideView()
                }
            }
            27 -> {
                // walletAddress is null when no portfolio is selected, and alertsSupported then
                // falls back to false.
                val walletAddress =
                    fragment.viewModel.getSelectedPortfolio()?.walletAddress
                val alertSupported =
                    fragment.viewModel.getSelectedPortfolio()?.alertsSupported ?: false
                // The goal option is offered only when no user goal and no lorreVik are set and
                // the page isn't standalone. If userGoalModel is null, both safe calls yield null,
                // so the option depends only on isStandalone.
                val goalEnabled = fragment.viewModel.userGoalModel?.userGoal == null &&
                    fragment.viewModel.userGoalModel?.lorreVik == null && !fragment.viewModel.isStandalone
                // The sheet's callbacks come back into the fragment as action kinds 10 to 15 and
                // consumer kind 8.
                showDialogFragment(
                    PortfolioMoreActionBottomSheet(
                        walletAddress,
                        alertSupported,
                        goalEnabled,
                        fragment.viewModel.getSelectionType(),
                        PortfolioFragmentAction(10, fragment),
                        PortfolioFragmentAction(11, fragment),
                        PortfolioFragmentAction(12, fragment),
                        PortfolioFragmentAction(13, fragment),
                        PortfolioFragmentConsumer(fragment, 8),
                        PortfolioFragmentAction(14, fragment),
                        PortfolioFragmentAction(15, fragment)
                    ),
                    fragment.childFragmentManager
                )
            }
        }
    }
}
