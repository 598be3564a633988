// The rest of PortfolioFragmentHandler: every kind but 0 (refresh -> reloadPortfolio), 1, 2, 5, 6, 7, 9, 11-23 and 27
// (the more sheet), built in src/main. They wait for the
// page shape (PortfolioScreenBinding, built but not held by the built page: selectionView, the goal
// header) and classes not in the build yet,
// PortfolioMenuCallback, PortfolioUtils.showPopup, MathUtils.enterStrategyHintShown.
// Each goes into PortfolioFragmentHandler once its classes compile.

package app.portfolio.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.analytics.showView
import app.common.PortfolioMenuCallback
import app.di2.AnalyticsSource
import app.helpers.BooleanStringUtils
import app.holders.BaseActivity
import app.intents.AppIntentFactory
import app.popup.PortfolioUtils
import app.portfolio.adapter.PortfolioListAdapter
import app.portfolio.model.ProfitLossInsightsPageModel
import app.portfolio.selection.isPrimaryType
import app.portfolio.selection.isSecondaryType
import app.state.MathUtils
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosReceiveActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.fragment.ProfitLossInsightsFragment
import com.fenmetix.crypto.portfolio_v2.fragment.TransactionAlertTypesFragment
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.usergoal.fragment.LorreVikBadgeHintFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Binds a PortfolioFragment to one caseIndex; invoke runs that index's branch with the given
 * payload.
 */
class PortfolioFragmentHandler(
    val fragment: PortfolioFragment,
    val caseIndex: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(value: Any?) {
        // The else branch sends every index without its own branch to onEventReceived.
        when (caseIndex) {
            3 -> {
                // Loading is switched on before the sync starts, which passes the current
                // all-portfolios flag and selection type.
                fragment.setLoading(true)
                fragment.viewModel.syncPortfolios(
                    fragment.viewModel.isAllPortfoliosSelected,
                    fragment.viewModel.selectionType
                )
            }
            // Without an attached activity no popup is shown; the popup's menu choices come back
            // through PortfolioMenuCallback kind 5.
            4 -> fragment.activity?.let { activity ->
                PortfolioUtils.showPopup(
                    activity,
                    fragment.anchorView,
                    PortfolioMenuCallback(fragment, 5)
                )
            }
            8 -> fragment.openPortfolioHeader()
            10 -> fragment.setSearchVisible(false)
            24 -> {
                // The payload must be a non-null String; the second argument is always null here.
                fragment.showPortfolioError(value as String, null)
            }
            25 -> {
                fragment.onPortfolioSwitched()
            }
            26 -> {
                // The cast requires a PortfolioModel payload and throws before the header update
                // otherwise.
                value as PortfolioModel
                fragment.updatePortfolioHeader()
            }
            28 -> {
                // Only the List type is checked; the element types are not.
                val list = value as List<Any>
                // The cast throws if the lazily held adapter is not a PortfolioListAdapter.
                val listAdapter = fragment.adapterLazy.value as PortfolioListAdapter
                // The adapter's items are replaced in place. For example, 3 old items and a 2-item
                // payload leave exactly those 2.
                listAdapter.items.apply {
                    clear()
                    addAll(list)
                }
                // notifyDataSetChanged redraws every row, since no per-item change is computed.
                listAdapter.notifyDataSetChanged()
            }
            else -> fragment.onEventReceived()
        }
    }
}
