/*
 * Once the Lottie animation has loaded, schedules the full-screen ad's trigger on the activity
 * using the animation's duration, cut to a whole Long.
 */
package ads.actions

import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import kotlinx.coroutines.launch

class FullScreenAdHelper(
    private val activity: FullScreenAdActivity,
    private val ad: FullScreenAd
) : LottieOnCompositionLoadedListener {
    override fun onCompositionLoaded(animation: LottieComposition) {
        val triggerTimeSeconds = animation.duration.toLong()

        // lifecycleScope ties the scheduling to the activity, so it is cancelled if the activity
        // is destroyed first.
        activity.lifecycleScope.launch {
            activity.scheduleAdTrigger(triggerTimeSeconds, ad)
        }
    }
}
