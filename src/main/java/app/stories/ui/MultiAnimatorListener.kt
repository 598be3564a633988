package app.stories.ui

import android.animation.Animator
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import app.analytics.removeFromParent
import com.fenmetix.crypto.ads.FullScreenAdActivity
import com.fenmetix.crypto.ads.models.FullScreenAd
import ads.actions.playAdAudio
import android.view.View
import app.peltedor.ui4.StoryGroupView2
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.StoryGroupItem
import kotlinx.coroutines.launch
import views.ChildViewIterator

// Mode 3 (the full-screen ad's animation), 4 (a view removed, then its callback) and the default (the story viewer's
// scroll to the next group once a group ends) are in the build; modes 0-2 (the story views' animations) wait in
// src/pending/java/app/stories/ui/MultiAnimatorListener.2.kt.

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
            1, 2 -> Unit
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
            0 -> Unit
            4 -> {
                // The view is detached before the callback runs, so the callback sees it already
                // removed.
                (target as View).removeFromParent()
                (payload as () -> Unit).invoke()
            }
            else -> {
                val groupView = target as StoryGroupView2
                val iterator = ChildViewIterator(groupView, 7)
                while (iterator.hasNext()) {
                    io.sentry.config.a_2.b(iterator.next())
                }
                // The transitioning flag is cleared before the group change, and the completion
                // event is tracked before the next group is selected, so it reports the finished
                // group.
                // (isTransitioning is the group list's isAnimating; R8's i0_2 is StoryGroupItem, its w the story the
                // group shows.)
                groupView.isAnimating = false
                val peltedorTracker = groupView.peltedorTracker
                val groupItem = payload as StoryGroupItem?
                peltedorTracker.trackEvent(
                    PeltedorEventType.GroupComplete,
                    groupItem,
                    groupItem?.selectedStory
                )
                groupView.selectedPeltedorGroupIndex = groupView.nextGroupIndex()
                groupView.onGroupChanged()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            0 -> Unit
            else -> Unit
        }
    }
}
