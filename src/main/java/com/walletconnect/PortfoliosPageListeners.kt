package com.walletconnect

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.view.View
import android.hardware.biometrics.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AppPreferences
import app.portfolio.selection.isPrimaryType
import app.portfolio.selection.isSecondaryType
import com.fenmetix.crypto.activities.AddTransactionActivity
import com.fenmetix.crypto.managers.BiometricTouchHelper
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosFragment
import com.fenmetix.crypto.portfolio_v2.model.OpenPositionsContractDataModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioGoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.google.android.material.appbar.AppBarLayout
import com.simform.refresh.SSPullToRefreshLayout

/*
 * Listeners and runnables of PortfoliosFragment: its clicks, the chart's and the selection row's
 * callbacks, the pager's, and the pages' hook-ups.
 */

/** The display name: copies the portfolio's address. */
class DisplayNameCopyAddressClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) = f.copyPortfolioAddress()
}

/** The selection row: the portfolio selection screen (as PortfolioFragmentHandler kind 2), back through the launcher. */
class PortfolioSelectionRowClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val type = f.viewModel.D()
        f.portfolioSelectionLauncher.launch(Intent(f.requireContext(), PortfolioSelectionActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("extra_key_portfolio_selection_intent_model", PortfolioSelectionIntentModel(
                PortfolioSelectionSource.Portfolio, "portfolio", f.viewModel.G(), true, true, type,
                type.isPrimaryType() || type.isSecondaryType())))
    }
}

/** The header's sync icon: syncs the selection now. */
class HeaderSyncIconClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) = f.viewModel.N(true, f.viewModel.G())
}

/** The lock cover's button: the fingerprint prompt; success clears the lock and tells the app's pages. */
class LockCoverUnlockClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val activity = f.requireActivity()
        BiometricTouchHelper.showBiometricPrompt(activity, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                UserPref.setPortfolioFingerprintLocked(false)
                activity.sendBroadcast(Intent("action_unlock_portfolios"))
            }
        })
    }
}

/** The toolbar's add icon: the add-portfolio screen (as PortfolioFragmentHandler kind 5); back reloads the page. */
class PortfoliosAddButtonClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        f.walletLauncher.launch(Intent(f.requireContext(), AddPortfolioActivity::class.java)
            .putExtra("EXTRA_KEY_SOURCE", "portfolio_page_plus")
            .putExtra("extra_key_add_manual_hidden", false)
            .putExtra("extra_key_click_add_manual", false))
    }
}

/** The goal card: the goal setup in update mode, its answer to goalLauncher. */
class GoalCardClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        f.goalLauncher.launch(Intent(f.requireContext(), SetUpUserGoalActivity::class.java)
            .putExtra("extra_key_update_goal", true).putExtra("EXTRA_KEY_SOURCE", "portfolio"))
    }
}

/** The back arrow (explorer mode). */
class PortfoliosBackArrowClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) = f.requireActivity().onBackPressedDispatcher.onBackPressed()
}

/** The add-manual button: a transaction in the selected portfolio; back reloads the page. */
class AddManualTransactionClick(private val f: PortfoliosFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        f.walletLauncher.launch(AddTransactionActivity.createIntent(f.requireContext(), null, f.viewModel.G()))
    }
}

/** The chart's range labels (by view id, as DefiClickHandler's range kind maps them): the chart over the new range, whose arrival redraws the totals (HeaderChartObserver). */
class ChartRangeClick(private val f: PortfoliosFragment) : (Int) -> Unit {
    override fun invoke(id: Int) {
        f.viewModel.chartRange = portfoliochart.PortfolioChartController.rangeOf(id)
        f.viewModel.U = null
        f.viewModel.loadChart()
    }
}

/** A chart point picked (null: released; its data: a PortfolioChartEntryPoint, its worth by currency looked up by time): the header shows its worth and the change up to it. */
class HeaderChartEntrySelected(private val f: PortfoliosFragment) : portfoliochart.ChartEntrySelectedListener {
    override fun onChartEntrySelected(entry: com.github.mikephil.charting.data.Entry?) {
        f.viewModel.U = (entry?.data as? app.portfolio.chart.PortfolioChartEntryPoint)?.let { f.viewModel.chartPrices[it.time] }
        f.updateHeaderValues()
    }
}

/** A touch on the selection row opens the header fully. */
class SelectionRowTouchExpandsHeader(private val f: PortfoliosFragment) : () -> Unit {
    override fun invoke() = (f.binding.W as AppBarLayout).setExpanded(true)
}

/** Pull to refresh: the selection from the server; the app bar is not dragged meanwhile. */
class PortfoliosPullToRefresh(private val f: PortfoliosFragment) : SSPullToRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        f.getAppBarBehavior().isDragEnabled = false
        f.viewModel.q(f.viewModel.r(), true, true)
    }
}

/** The pager's first layout: the tab the launch intent asked for. */
class PagerFirstLayoutTab(private val f: PortfoliosFragment) : () -> Unit {
    override fun invoke() {
        val tab = f.viewModel.Z ?: return
        val index = f.pagerAdapter?.indexOf(tab) ?: -1
        if (index >= 0) (f.binding.d0 as ViewPager2).setCurrentItem(index, false)
    }
}

/** A page shown: the tab is kept and the goal card redrawn (hidden on the history tab). */
class PortfoliosPageChange(private val f: PortfoliosFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        f.viewModel.Z = f.pagerAdapter?.tabAt(position)
        f.viewModel.A.value?.let { f.showPortfolioGoal(it) }
    }
}

/** The protocols page's hook-up: it takes the host's refreshes when it can. */
class ProtocolsPageHookUp(private val f: PortfoliosFragment, private val page: Fragment) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() { f.transactionsChannel = page as? PortfolioPageChannel<ProtocolsPageRefresh> }
}

/** The NFT page's hook-up. */
class NftPageHookUp(private val f: PortfoliosFragment, private val page: Fragment) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() { f.portfolioTabChannel = page as? PortfolioPageChannel<NftPageRefresh> }
}

/** The transactions page's hook-up: it takes the selected portfolio's id and type. */
class TransactionsPageHookUp(private val f: PortfoliosFragment, private val page: Fragment) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() { f.portfolioTypeChannel = page as? PortfolioPageChannel<PortfolioIdAndType> }
}

/** The open positions page's hook-up. */
class OpenPositionsPageHookUp(private val f: PortfoliosFragment, private val page: Fragment) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() { f.openPositionsChannel = page as? PortfolioPageChannel<OpenPositionsContractDataModel> }
}

/** Runnables the page posts; kind 13: the collapsed total sized after the first layout. */
class PortfoliosPageRunnable(private val f: PortfoliosFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 13 && f.view != null) f.scaleHeaderText()
    }
}

/** Kind 17: the goal card's bar slides to the progress; kind 3: a wallet PIN box's keyboard opened again. */
class DelayedUiRunnable private constructor(private val goal: PortfoliosGoalCardBinding?, private val model: PortfolioGoalInfoModel?, private val kind: Int, private val pinBox: Pair<com.fenmetix.crypto.home.wallet.create_wallet.CreateWalletFragment, android.widget.EditText>?) : Runnable {
    constructor(goal: PortfoliosGoalCardBinding, model: PortfolioGoalInfoModel, kind: Int) : this(goal, model, kind, null)
    constructor(fragment: com.fenmetix.crypto.home.wallet.create_wallet.CreateWalletFragment, box: android.widget.EditText, kind: Int) : this(null, null, kind, fragment to box)

    override fun run() {
        if (kind == 17) goal!!.progressBar.updateProgress(model!!.progress, model.animateValue)
        if (kind == 3) pinBox?.let { (fragment, box) -> reopenPinKeyboard(fragment, box) }
    }
}

/** An animation's end (or cancel). */
class AnimationEndCallback(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = onEnd()
}
