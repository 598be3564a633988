/*
 * Turns a sync response into a (success, portfolioSyncState) pair. It stores the state on the view
 * model's current portfolio, if there is one, and posts the pair to syncLiveData. The view model
 * is reached by casting this handler to OnboardingResponseHandler, so any other subclass fails
 * with ClassCastException.
 */
package app.coins.sync

import net.api.ResponseCallback
import app.onboarding2.OnboardingResponseHandler
import com.fenmetix.crypto.models_kt.PortfolioKt
import org.json.JSONException
import org.json.JSONObject

abstract class PortfolioSyncResponseHandler : ResponseCallback() {

    final override fun onResponse(pResponse: String) {
        // Defaults are SYNCING's ordinal and false. If "success" parses but "portfolioSyncState"
        // does not, success keeps its parsed value and the state stays SYNCING.
        var portfolioSyncState = PortfolioKt.SyncState.SYNCING.ordinal
        var success = false
        try {
            val jsonObject = JSONObject(pResponse)
            success = jsonObject.getBoolean("success")
            portfolioSyncState = jsonObject.getInt("portfolioSyncState")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val viewModel = (this@PortfolioSyncResponseHandler as OnboardingResponseHandler).viewModel
        val portfolio: PortfolioKt? = viewModel.portfolio
        portfolio?.portfolioSyncState = portfolioSyncState
        // postValue lets this run off the main thread.
        viewModel.syncLiveData.postValue(Pair(success, portfolioSyncState))
    }
}
