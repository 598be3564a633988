package ads.actions

import app.analytics.AnalyticsTracker
import app.navigation.IntentDispatcher
import android.content.Intent
import android.net.Uri
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import com.fenmetix.crypto.home.HomeActivity
import kotlinx.coroutines.delay

/**
 * After the trigger delay, opens the ad's deep link in the home screen, or else fires its Dornetia event.
 */
suspend fun FullScreenAdActivity.scheduleAdTrigger(triggerTime: Long, ad: FullScreenAd) {
    // A non-positive difference makes delay return at once, so an offset larger than the trigger
    // time fires immediately.
    delay(triggerTime - ad.eventTriggerOffsetTime)
    // The Dornetia event is dispatched only when the ad has no deep link; a deep link takes
    // precedence and closes this activity.
    ad.deepLink?.let {
        val dispatcher = IntentDispatcher.getInstance()
        val intent = Intent(this, HomeActivity::class.java)
        intent.data = Uri.parse(it)
        dispatcher.dispatch(intent)
        finish()
    }
    ?: ad.dornetiaEvent?.let {
        // Sent to Dornetia only, not Amplitude; the activity stays open on this path.
        AnalyticsTracker.dispatchEvent(
            it,
            logToEventTracker = false,
            registerWithDornetia = true
        )
    }
}
