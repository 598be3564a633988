package com.walletconnect

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.helpers.BooleanStringUtils
import app.intents.AppIntentFactory
import app.di2.AnalyticsSource
import app.portfolio.model.PortfolioListItem
import com.fenmetix.crypto.chart.view.PortfolioChartView as ChartView
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosFragment
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioGoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import com.fenmetix.crypto.usergoal.model.UserGoalModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import utils.ViewUtils.showDialogFragment

/*
 * Observers of PortfoliosFragment (each made with the page; each serves the page's members with the
 * PortfoliosPageViewModel value it observes, named first in its comment).
 */

/** a_4: the portfolios were loaded. */
class PortfoliosLoadedObserver(private val f: PortfoliosFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) = f.onPortfolioDataLoaded()
}

/** v: the actions row. */
class ActionsRowObserver(private val f: PortfoliosFragment) : Observer<List<PortfolioListItem>> {
    override fun onChanged(value: List<PortfolioListItem>) = f.actionsAdapter.submit(value)
}

/** D: the swap screen on the selected portfolio's preselection (as PortfolioFragmentHandler kind 11). */
class SwapPreselectionObserver(private val f: PortfoliosFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        f.startActivity(BooleanStringUtils.buildPreselectionIntent(AppIntentFactory(f.requireContext()),
            AnalyticsSource.PORTFOLIO.source, model = value as PortfolioPreselectionModel?))
    }
}

/** E: the earn screen on the selected portfolio's preselection (as PortfolioFragmentHandler kind 20). */
class EarnPreselectionObserver(private val f: PortfoliosFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        f.startActivity(EarnActivity.createIntent(f.requireContext(), null, value as PortfolioPreselectionModel?))
    }
}

/** F: More opens the portfolio's own screen. */
class PortfolioScreenObserver(private val f: PortfoliosFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) = f.openPortfolioScreen()
}

/** H: the selected portfolio's transaction alert types (as PortfolioFragmentHandler kind 22). */
class TransactionAlertTypesObserver(private val f: PortfoliosFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        val id = f.viewModel.G() ?: return
        showDialogFragment(TransactionAlertTypesFragment().apply {
            arguments = Bundle().apply {
                putString("extra_key_portfolio_id", id)
                putParcelable("extra_key_portfolio_selection_type", f.viewModel.D())
            }
        }, f.childFragmentManager)
    }
}

/** G: a message in the page's toast. */
class ToastMessageObserver(private val f: PortfoliosFragment) : Observer<String> {
    override fun onChanged(value: String) = f.showToastMessage(value)
}

/** w: a sync started or ended. */
class SyncStatusObserver(private val f: PortfoliosFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = f.updateSyncStatus()
}

/** y: the refresh ended. */
class RefreshEndedObserver(private val f: PortfoliosFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = f.finishRefresh()
}

/** The user's currency changed: the header's totals again. */
class UserCurrencyObserver(private val f: PortfoliosFragment) : Observer<String> {
    override fun onChanged(value: String) = f.updateHeaderValues()
}

/** z: the header's shimmer. */
class HeaderShimmerObserver(private val f: PortfoliosFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = f.setHeaderShimmer(value)
}

/** A: the goal card. */
class PortfolioGoalObserver(private val f: PortfoliosFragment) : Observer<PortfolioGoalInfoModel> {
    override fun onChanged(value: PortfolioGoalInfoModel) = f.showPortfolioGoal(value)
}

/** C: the selection row's portfolios. */
class PortfolioListObserver(private val f: PortfoliosFragment) : Observer<List<PortfolioSelectionModel>> {
    override fun onChanged(value: List<PortfolioSelectionModel>) = (f.binding.Y as PortfolioSelectionView).setPortfolios(f.viewModel.G() ?: app.mapper.PortfolioItemMapper.ALL_ID, value)
}

/** B: receive into the portfolio (as PortfolioFragmentHandler kind 17). */
class PortfolioReceiveObserver(private val f: PortfoliosFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        f.startActivity(Intent(f.requireContext(), PortfoliosReceiveActivity::class.java)
            .putExtra("extra_key_portfolio_receive_model", value as PortfolioReceiveModel))
    }
}

/** x: the load failed: the refresh ends and the header shows what it had, with the message under the page. */
class LoadErrorObserver(private val f: PortfoliosFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        f.finishRefresh()
        f.setHeaderShimmer(false)
        f.binding.f.text = value
        f.binding.f.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}

/** J: the fingerprint lock changed. */
class FingerprintLockObserver(private val f: PortfoliosFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = f.updateFingerprintLock()
}

/** I: a tab to show, when the pager holds it. */
class SelectedTabObserver(private val f: PortfoliosFragment) : Observer<PortfolioTabModel> {
    override fun onChanged(value: PortfolioTabModel) {
        val index = f.pagerAdapter?.indexOf(value) ?: -1
        if (index >= 0) (f.binding.d0 as ViewPager2).currentItem = index
    }
}

/** L.portfoliosChanged: the portfolios changed on another page: they are loaded again. */
class PortfoliosChangedObserver(private val f: PortfoliosFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) f.viewModel.k()
    }
}

/** L.userGoal: the user's goal; the goal card is drawn again with the totals. */
class UserGoalObserver(private val f: PortfoliosFragment) : Observer<UserGoalModel> {
    override fun onChanged(value: UserGoalModel) {
        f.viewModel.e0 = value
    }
}

/** K: the chart shows or hides. */
class ChartVisibilityObserver(private val f: PortfoliosFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        ((f.binding.R as PortfoliosPageBinding).U as ChartView).visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** The selection's chart over the range (PortfoliosPageViewModel.chart): the header's chart draws it and the change counts from its start. */
class HeaderChartObserver(private val f: PortfoliosFragment) : Observer<app.portfolio.chart.PortfolioChartModel> {
    override fun onChanged(value: app.portfolio.chart.PortfolioChartModel) {
        ((f.binding.R as PortfoliosPageBinding).U as ChartView).bindPortfolioChartModel(value)
        f.updateHeaderValues()
    }
}
