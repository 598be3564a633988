package app.dispatch

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.content.Intent
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.billing.account_limits.AccountLimitsFragment
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.cyderix.CydeRixBottomSheetFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment
import com.fenmetix.crypto.coin_details.insights.InsightsFragment
import com.fenmetix.crypto.home.news.NewsWebViewActivity
import com.fenmetix.crypto.widgets.MyWebView
import okhttp3.Call
import okhttp3.EventListener
import refresh.RefreshController
import refresh.ReloadController
import refresh.SyncController
import refresh.UpdateController

// The R8-merged listener hub's kinds whose classes are in the build (the
// exchange search's activity result, the okhttp listener factory, the view models' reload actions);
// its other interfaces and kinds (camera, Firebase in-app messaging and datatransport, ExoPlayer, jsoup,
// the home coin lists' fragment results, the coin filter's result) wait in
// EventDispatcher.2.kt. R8's activityresult.ResultCallback is
// androidx's ActivityResultCallback (onResult -> onActivityResult).

/**
 * One listener object shared by many call sites; [kind] selects which callback body runs.
 */
class EventDispatcher(val target: Any, val kind: Int) : ActivityResultCallback<ActivityResult>, EventListener.Factory,
    MyWebView.OnScrollChangedCallback {

    /**
     * Every call shares the one wrapped listener; no per-call instance is created.
     */
    override fun create(call: Call): EventListener {
        val listener = target as EventListener
        return listener
    }

    /**
     * The activity results its screens register it for (kinds 22, 26, and 1 and 21, the alert form's pair and the
     * tax report sheet's connected portfolio); the coin filter's waits in EventDispatcher.2.kt
     * until its screen is in the build.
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
                    // their portfolios after the limits change (R8's refresh() is the view
                    // model's loadAccountLimits).
                    fragment.requireActivity().sendBroadcast(Intent("portfolios_broadcast"))
                    fragment.viewModel.loadAccountLimits()
                }
                return
            }
            1 -> {
                val fragment = target as CreatePriceLimitAlertFragment
                // -1 is Activity.RESULT_OK; cancelled results leave the alert unchanged.
                if (result.resultCode == -1) {
                    val viewModel = fragment.viewModel()
                    val data = result.data
                    // A missing data intent or extra clears the selected pair to null.
                    val priveLia: PriveLia? = data?.let { IntentCompat.getSerializableExtra(it, "EXTRA_KEY_EXCHANGE", PriveLia::class.java) }
                    viewModel.currentPriveLia = priveLia
                    // R8's exchangeLiveData is the view model's pair live data (the card shows the pair:
                    // PriceLimitResultHandler kind 4); the rebuilt alert state is the value shown for it.
                    priveLia?.let { viewModel.priveLia.postValue(it) }
                    fragment.binding?.priceSelection?.setCurrentFormattedValue(viewModel.formatAlertValue(viewModel.createOrEditAlertModel))
                }
                return
            }
            21 -> {
                val fragment = target as CydeRixBottomSheetFragment
                // This reloads the status after any result, with or without RESULT_OK (R8's
                // LoadStatusCoroutine: the sheet's portfolios and whether a report can be made).
                fragment.reload()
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

    /**
     * Kind 3 (the news viewer's page, app.news.NewsWebViewHolder; TouchRouter kind 0 turns the pager's swiping back
     * on at finger lift): a page scrolled sideways turns it off,
     * so the page's own content scrolls instead of the pager.
     */
    override fun onScroll(dx: Int, dy: Int) {
        val page = target as app.news.NewsWebViewHolder
        if (dx != 0) page.adapter.activity.viewPager.isUserInputEnabled = false
    }
}
