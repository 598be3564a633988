/*
 * Takes activity results and bottom-navigation selections for the home screen and passes each to
 * methods of the owning HomeActivity. The constructor's kind picks the branch a result takes: kind
 * 0 may show an update-required dialog, 2 refreshes portfolios, 3 forwards success, and any other
 * value copies returned link data onto the activity's intent. Since kind is fixed at construction,
 * one instance always takes the same branch.
 */
package app.coroutine2

import android.app.Activity
import android.text.TextUtils
import android.view.MenuItem

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import ads.actions.AppGlobals
import appstate.ActionListFactory
import app.ui.misc.ActionsOrientation
import app.portfolio3.PortfoliosViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

class HomeResultHandler(val activity: HomeActivity, val kind: Int) :
    ActivityResultCallback<ActivityResult>, com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener {

    /** The bottom navigation's item selection: the item's section is shown. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        activity.showSection(item.itemId)
        // Returning true lets the navigation bar show the tapped item as selected.
        return true
    }

    override fun onActivityResult(value: ActivityResult) {
        when (kind) {
            0 -> {
                val result = value
                // The dialog appears only when the result was not OK and the config's
                // appUpdateType is 1; a null config state compares unequal to 1, so nothing is
                // shown then.
                if (result.resultCode != Activity.RESULT_OK
                    && AppGlobals.configState.value?.appUpdateType == 1
                ) {
                    // The shared flag is set before the dialog is shown, and the dialog's
                    // confirmation callback is built with kind 2 around the same activity.
                    ActionListFactory.isDialogShown = true
                    val newInstance = ConfirmationDialogFragment(
                        activity.getString(R.string.app_update_required_title), activity.getString(R.string.app_update_required_message),
                        null, activity.getString(R.string.app_update_required_button), R.attr.colorAccent,
                        ActionsOrientation.HORIZONTAL, null,
                        ConfirmationCallback(activity, 2), null, null, false
                    )
                    newInstance.show(activity.supportFragmentManager, null)
                }
            }
            2 -> {
                val result = value
                var portfolioForceUpdate = false

                // Data and extras must both be present; otherwise the force flag stays false and
                // the cache flags below are set instead.
                if (result.resultCode == Activity.RESULT_OK
                    && result.data != null
                    && result.data!!.extras != null
                ) {
                    val extras = result.data!!.extras

                    val portfolioId = extras!!.getString("extra_key_portfolio_id")
                    if (portfolioId != null && !TextUtils.isEmpty(portfolioId)) {
                        activity.forcePortfolioUpdate()
                        portfolioForceUpdate = true
                    }

                    // getInt gives 0 for a missing key, so only an explicit tab 8 forces the
                    // update. Example: extras with portfolio id "p1" and tab 8 make
                    // forcePortfolioUpdate run twice, while "p1" with no tab makes it run once.
                    val tab = extras.getInt("EXTRA_KEY_TAB")
                    if (tab == 8) {
                        activity.forcePortfolioUpdate()
                        portfolioForceUpdate = true
                    }
                }

                // Without a forced update, the two fixed selection types below set both
                // portfoliosLoaded and watchlistLoaded to true on the view model's repository.
                if (!portfolioForceUpdate) {
                    val viewModel: PortfoliosViewModel = activity.portfoliosMainViewModel
                    val selectionType = PortfolioSelectionType.MY_PORTFOLIOS
                    val portfolioCache = viewModel.repository
                    when (selectionType) {
                        PortfolioSelectionType.MY_PORTFOLIOS -> {
                            portfolioCache.portfoliosLoaded = true
                        }
                        PortfolioSelectionType.WATCHLIST -> {
                            portfolioCache.watchlistLoaded = true
                        }
                        else -> Unit
                    }
                    val watchlistType = PortfolioSelectionType.WATCHLIST
                    when (watchlistType) {
                        PortfolioSelectionType.MY_PORTFOLIOS -> {
                            portfolioCache.portfoliosLoaded = true
                        }
                        PortfolioSelectionType.WATCHLIST -> {
                            portfolioCache.watchlistLoaded = true
                        }
                        else -> Unit
                    }
                }

                // Runs for every kind 2 result, OK or not, after any forced update or cache flags.
                activity.refreshPortfolios()
            }
            3 -> {
                val result = value
                if (result.resultCode == Activity.RESULT_OK) {
                    // Non-OK results are ignored.
                    activity.handleResultOk()
                }
            }
            else -> {
                val result = value
                if (result.resultCode == Activity.RESULT_OK) {
                    // The returned data URI replaces the data on the activity's intent only when
                    // both the URI and the intent exist.
                    if (result.data != null) {
                        val dataUri = result.data!!.data
                        if (dataUri != null && activity.intent != null) {
                            activity.intent!!.data = dataUri
                        }
                    }
                    // Copy the deep link extras onto the activity's intent
                    if (result.data != null
                        && result.data!!.extras != null
                        && result.data!!.extras!!.containsKey("IS_DEEP_LINK")
                        && result.data != null && result.data!!.extras != null
                    ) {
                        // Extras are merged onto the activity's intent only when they contain the
                        // IS_DEEP_LINK key, so other result extras are not copied.
                        activity.intent.putExtras(result.data!!.extras!!)
                    }
                    // Runs for every OK result, so the view model gets the activity's intent even
                    // when nothing was copied onto it.
                    activity.viewModel.handleDeepLink(activity.intent)
                }
            }
        }
    }
}
