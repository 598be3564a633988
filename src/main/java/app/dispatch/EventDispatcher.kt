package app.dispatch

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.content.Intent
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment
import com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment
import com.fenmetix.crypto.coin_details.insights.InsightsFragment
import okhttp3.Call
import okhttp3.EventListener
import refresh.RefreshController
import refresh.ReloadController
import refresh.SyncController
import refresh.UpdateController

// core s19: the R8-merged listener hub comes in with the kinds whose classes are in the build (the
// exchange search's activity result, the okhttp listener factory, the view models' reload actions);
// its other interfaces and kinds (camera, Firebase in-app messaging and datatransport, ExoPlayer, jsoup,
// the home coin lists' fragment results, the alert/tax/insights/limits/filter results) wait in
// EventDispatcher.2.kt and come back as their classes land. R8's activityresult.ResultCallback is
// androidx's ActivityResultCallback (onResult -> onActivityResult).

/**
 * One listener object shared by many call sites; [kind] selects which callback body runs.
 */
class EventDispatcher(val target: Any, val kind: Int) : ActivityResultCallback<ActivityResult>, EventListener.Factory {

    /**
     * Every call shares the one wrapped listener; no per-call instance is created.
     */
    override fun create(call: Call): EventListener {
        val listener = target as EventListener
        return listener
    }

    /**
     * The activity results its screens register it for; kinds 1, 21 and the coin filter's wait in
     * EventDispatcher.2.kt until their screens' members are in the build (core s20: kind 22 came back; core s21: kind 26).
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            6 -> {
                val fragment = target as PriveLiaFragment
                fragment.searchView?.handleResult(result)
                return
            }
            22 -> {
                val fragment = target as InsightsFragment
                if (result.resultCode == -1) {
                    // R8's InsightsViewModel.refresh is the view model's fetchInsights
                    fragment.viewModel.fetchInsights()
                }
                return
            }
            26 -> {
                val fragment = target as AccountLimitsFragment
                if (result.resultCode == -1) {
                    // The broadcast lets other screens listening on "portfolios_broadcast" refresh
                    // their portfolios after the limits change (core s21: R8's refresh() is the view
                    // model's loadAccountLimits).
                    fragment.requireActivity().sendBroadcast(Intent("portfolios_broadcast"))
                    fragment.viewModel.loadAccountLimits()
                }
                return
            }
            else -> {}
        }
    }

    /**
     * kind picks the controller type; each reload passes false to load, and the UpdateController
     * path passes false for both arguments.
     */
    fun reload() {
        when (kind) {
            17 -> {
                val controller = target as RefreshController
                controller.load(false)
                return
            }
            18 -> {
                val controller = target as ReloadController
                controller.load(false)
                return
            }
            19 -> {
                val controller = target as UpdateController
                controller.load(false, false)
                return
            }
            else -> {
                val controller = target as SyncController
                controller.load(false)
                return
            }
        }
    }
}
