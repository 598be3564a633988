/*
 * Passes each broadcast to a single target object, with the reaction chosen by the integer type
 * fixed at construction and the target cast to the class that type expects. Each branch reads what
 * it needs from the intent's data or extras, updates the target's activity, fragments, view model
 * or stored preferences, and returns. Type 0 and any type without a branch do nothing. The
 * receiver keeps no state beyond its two constructor values, so a mismatched target and type fails
 * with a ClassCastException at the first broadcast, not at registration.
 */
package app.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.billing.upgrade_plan.component.UpgradePlanActivity
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment
import intent.IntentExtras
import app.analytics.AppPreferences
import app.holders.ExchangeCacheStore
import app.portfolio.ui.PortfoliosMainFragmentAction
import app.util.CommonUtils.isSimpleClassNameOf
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import utils.launchOnLifecycle
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.home.more.MoreFragment
import download.DownloadListener
import handler.IntentHandler
import listener.ChangeListener

/**
 * Receiver whose reaction to a broadcast is chosen by [type]; [target] is the object it works on.
 * Types 7 (a deep link arriving while the passcode screen asks, kept for after the code), 9 (the plan-limits popup's new
 * limits or close), 3 (the More tab's header and
 * list; registered by nothing), 20 (the Portfolio tab, on
 * portfolios_broadcast) and 22 (the exchanges list, on HIDE_ABNORMAL_VOLUMES_EXCHANGES) are built, and 5, 8 and 10
 * (an intent handed on, a finished download, a change; registered by nothing); the other types,
 * the constructors and the event logging wait in MultiActionReceiver.2.kt (src/pending).
 */
class MultiActionReceiver(
    @JvmField val target: Any,
    @JvmField val type: Int,
) :
    BroadcastReceiver() {

    /**
     * Branches 7, 9, 20 and 8 need a non-null intent because they assert it with !!. Branches 3,
     * 10 and 22 never read the intent, and branch 5 passes it on unchanged, even when it is null.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            7 -> {
                val data = intent!!.data
                val passcodeActivity: PasscodeActivity = target as PasscodeActivity
                // Only a non-null data URI replaces deepLinkUri, so a link stored earlier is kept
                // when this broadcast carries none.
                if (data != null) {
                    passcodeActivity.deepLinkUri = intent.data
                }
                // The extras bundle must be present, since it is asserted. When it holds the
                // deep-link key, all of its extras are merged into the activity's own intent, so
                // later reads of that intent see them.
                if (intent.extras!!.containsKey("IS_DEEP_LINK")) {
                    passcodeActivity.intent.putExtras(intent.extras!!)
                }
                return
            }
            9 -> {
                var limitsParcelable: Parcelable? = null
                // Above API 33 the limits come through IntentExtras. Older levels use the untyped
                // getParcelableExtra and keep the value only if it is a PortfolioLimitsModel, so
                // any other parcelable under that key leaves the limits null.
                if (Build.VERSION.SDK_INT > 33) {
                    limitsParcelable = IntentExtras.getPortfolioLimits(intent!!) as Parcelable?
                } else {
                    val extra =
                        intent!!.getParcelableExtra<Parcelable>("extra_key_portfolio_limits")
                    if (extra is PortfolioLimitsModel) {
                        limitsParcelable = extra
                    }
                }
                val limits = limitsParcelable as PortfolioLimitsModel?
                val activity = target as UpgradePlanActivity
                // Null limits skip the refresh only; the finish check below still runs.
                if (limits != null) {
                    // The fragment is matched by its simple class name and then cast with as?, so
                    // when no fragment matches, the limits are dropped without an error.
                    val fragment: UpgradePlanFragment? =
                        activity.supportFragmentManager.fragments.find { it.isSimpleClassNameOf("UpgradePlanFragment") } as? UpgradePlanFragment
                    fragment?.let {
                        it.viewModel.limits = limits
                        it.viewModel.refreshLimits()
                    }
                }
                // Finishing does not depend on the limits. An intent with only the finish extra
                // closes the activity, and one with both extras applies the limits first and then
                // closes it.
                if (intent!!.hasExtra("extra_key_finish")) {
                    activity.finish()
                }
                return
            }
            3 -> {
                // Both refreshes run on every broadcast, header first, whatever the intent
                // carries.
                val moreFragment: MoreFragment = target as MoreFragment
                moreFragment.updateHeader()
                moreFragment.updateList()
                return
            }
            20 -> {
                val activity = target as PortfoliosMainFragment
                // Any child whose simple class name is LorreVikPortfolioFragment is removed with
                // commit(), which schedules the transaction rather than running it immediately.
                val fragment = activity.childFragmentManager.fragments.find {
                    it.isSimpleClassNameOf("LorreVikPortfolioFragment")
                } as? LorreVikPortfolioFragment
                fragment?.let {
                    activity.childFragmentManager.beginTransaction().remove(it).commit()
                }

                // A present id becomes the selected portfolio, the sub-portfolio selection is
                // cleared, and the selection type falls back to MY_PORTFOLIOS's type when its
                // extra is absent. Without an id, the stored selection stays as it was.
                val portfolioId = intent!!.getStringExtra("extra_key_portfolio_id")
                portfolioId?.let {
                    AppPreferences.setSelectedPortfolioId(it)
                    AppPreferences.setSelectedSubPortfolioId(null)
                    val selectionType =
                        intent.getStringExtra("extra_key_portfolio_selection_type")
                            ?: PortfolioSelectionType.MY_PORTFOLIOS.type
                    AppPreferences.setPortfolioSelectionType(selectionType)
                }

                // Both flags default to false. With hide false and loading true, pendingLoading is
                // set and action 2 is launched only if the fragment is visible. With both false,
                // the view model reloads with false. With hide true, the view model is not
                // touched.
                val updateWithLoading = intent.getBooleanExtra("extra_key_update_with_loading", false)
                val hideBalanceChanged = intent.getBooleanExtra("extra_hide_balance_changed", false)
                if (!hideBalanceChanged) {
                    if (updateWithLoading) {
                        activity.viewModel().pendingLoading = true
                        if (activity.isVisible) {
                            activity.launchOnLifecycle { PortfoliosMainFragmentAction(2, activity).invoke() }
                        }
                    } else {
                        activity.viewModel().reload(false)
                    }
                }

                // This check looks only at updateWithLoading. A hide-balance broadcast without
                // loading therefore still reaches PortfolioFragment.onPortfolioChanged, which
                // receives the whole intent.
                if (!updateWithLoading) {
                    val portfolioFragment =
                        activity.childFragmentManager.fragments.find { it.isSimpleClassNameOf("PortfolioFragment") } as? PortfolioFragment
                    portfolioFragment?.onPortfolioChanged(intent)
                }

                return
            }
            22 -> {
                // The fragment's adapter is handed to ExchangeCacheStore, which does the
                // filtering; the intent is not read.
                val exchangeCacheStore: ExchangesFragment = target as ExchangesFragment
                ExchangeCacheStore.filterExchanges(exchangeCacheStore.adapter)
                return
            }
            5 -> {
                val homePageFragment: IntentHandler = target as IntentHandler
                homePageFragment.handleIntent(intent)
                return
            }
            8 -> {
                // Only ACTION_DOWNLOAD_COMPLETE is acted on, and other actions just return. A
                // missing extras bundle gives the id 0L.
                val action = intent!!.action
                if (action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                    val downloadId = intent.extras?.getLong(DownloadManager.EXTRA_DOWNLOAD_ID) ?: 0L
                    val showBottomSheet: DownloadListener = target as DownloadListener
                    showBottomSheet.onDownloadComplete(downloadId)
                }
                return
            }
            10 -> {
                // The listener is called with no arguments, so nothing from the intent reaches it.
                val website: ChangeListener = target as ChangeListener
                website.onChanged()
                return
            }
            // Type 0 is listed but does nothing, the same as any type not listed.
            0 -> {}
        }
    }
}
