package app.stories.ui

import android.animation.Animator
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import ads.actions.playAdAudio
import kotlinx.coroutines.launch

// Mode 3 (the full-screen ad's animation) is in the build; modes 0-2, 4 and the default (the story views'
// animations) wait in src/pending/java/app/stories/ui/MultiAnimatorListener.2.kt.

/**
 * Target and payload are cast according to mode, so each mode requires its own pair of types or
 * the cast throws.
 */
class MultiAnimatorListener(
    val target: KeyEvent.Callback,
    val payload: Any?,
    val mode: Int
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            3 -> {
                // Sent at most once per session, even when several ad animations start.
                AnalyticsTracker.dispatchEventWithDefaults(
                    event = "animation_started",
                    isErrorEvent = false,
                    sendOncePerSession = true
                )
                val activity = target as FullScreenAdActivity
                val ad = payload as FullScreenAd
                // Audio playback starts only when the ad has an audio URL, and is tied to the
                // activity lifecycle so it stops with the activity.
                ad.audioUrl?.let { audioUrl ->
                    activity.lifecycleScope.launch { activity.playAdAudio(ad, audioUrl) }
                }
            }
            else -> Unit
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            0 -> Unit
            else -> Unit
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            3 -> {
                val ad = payload as FullScreenAd
                if (ad.closeOnFinish) {
                    (target as FullScreenAdActivity).finish()
                }
            }
            else -> Unit
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> Unit
            else -> Unit
        }
    }
}
