package ads.actions

import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.j_2
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import kotlinx.coroutines.launch

class FullScreenAdHelper(
    private val activity: FullScreenAdActivity,
    private val ad: FullScreenAd
) {
    fun onAnimationUpdate(animation: j_2) {
        // The animation value is truncated to whole seconds, so 2.9 becomes 2.
        val triggerTimeSeconds = animation.b().toLong()

        // lifecycleScope cancels the timer when the activity is destroyed.
        activity.lifecycleScope.launch {
            FullScreenAdActivity.startAdTimer(triggerTimeSeconds, ad, activity)
        }
    }
}
