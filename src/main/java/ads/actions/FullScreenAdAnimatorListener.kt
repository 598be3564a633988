package ads.actions

import android.animation.Animator
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import kotlinx.coroutines.launch

/** The full-screen ad's animation (app.stories.ui.MultiAnimatorListener kind 3, moved out): starts its sound, closes with it when the ad says so. */
class FullScreenAdAnimatorListener(private val activity: FullScreenAdActivity, private val ad: FullScreenAd) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // Sent at most once per session, even when several ad animations start.
        if (!startedThisSession) {
            startedThisSession = true
            AnalyticsTracker.dispatchEvent("animation_started")
        }
        // Audio playback starts only when the ad has an audio URL, and is tied to the
        // activity lifecycle so it stops with the activity.
        ad.audioUrl?.let { audioUrl ->
            activity.lifecycleScope.launch { activity.playAdAudio(ad, audioUrl) }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (ad.closeOnFinish) {
            activity.finish()
        }
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit

    companion object {
        private var startedThisSession = false
    }
}
