/*
 * Logs each failure that AppsFlyer or Intercom reports as a warning under the AnalyticsTracker
 * tag; the success and data callbacks do nothing.
 */
package app.analytics

import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback

/** Result listener AnalyticsTracker hands to AppsFlyer and Intercom: failures are logged. */
class SubmitTransactionBlock : AppsFlyerConversionListener, IntercomStatusCallback {

    override fun onInstallConversionDataLoaded(data: MutableMap<String, String>?) {}

    /**
     * When error is null, the template writes the text "null".
     */
    override fun onInstallConversionFailure(error: String?) {
        Log.w("AnalyticsTracker", "AppsFlyer conversion failed: $error")
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}

    override fun onAttributionFailure(error: String?) {
        Log.w("AnalyticsTracker", "AppsFlyer attribution failed: $error")
    }

    override fun onSuccess() {}

    /**
     * Only Intercom's errorMessage is logged.
     */
    override fun onFailure(intercomError: IntercomError) {
        Log.w("AnalyticsTracker", "Intercom: ${intercomError.errorMessage}")
    }
}
