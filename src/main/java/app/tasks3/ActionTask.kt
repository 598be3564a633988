package app.tasks3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.compat.ImagePicker
import app.exitprice.ScrollRunnable
import app.peltedor.VisibilityState
import app.stories.StoryViewController
import app.ui.binding.ListScreenBinding
import com.fenmetix.crypto.ads.WebViewAd
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.login.session_login.ServerUrlDialogFragment
import com.fenmetix.crypto.passcode.PasscodeActivity
import com.fenmetix.crypto.usergoal.custom_view.WheelView
import com.google.android.material.carousel.CarouselLayoutManager
import java.io.InputStream

/**
 * One Runnable serves many jobs chosen by loggedIn; owner is cast to whatever type that job
 * expects.
 */
// Kinds 13 (the goal wheel settling on a row after a fling), 24 (the vertical feed overlay fading out), 25 (the feed
// page sidebar fading out), 26 (reload an ad's web view), 27 (the server-URL dialog's restart), 9 (the passcode dots'
// wrong-code shake), 7 (the stories player's progress tick), 14 (the exit-strategy header), 16 (the vertical feed
// dialog's close; its closeFeed posts it) and 21 (its list back to the start; compile-only), 22 (a feed page part's
// fade-out start) are in the build; the
// other kinds R8 merged into this runnable wait in src/pending/java/app/tasks3/ActionTask.2.kt.
class ActionTask(val owner: Any?, val loggedIn: Int) : Runnable {

    override fun run() {
        when (loggedIn) {
            23 -> owner as app.brinonex.VerticalFeedHolder
            // the vertical feed overlay's fade-out start: nothing to do before it fades
            24 -> owner as app.brinonex.OverlayViewHolder
            // the feed page sidebar's fade-out start: nothing to do before it fades
            25 -> owner as app.brinonex.BrinoNexHolder
            27 -> {
                val i = Intent((owner as ServerUrlDialogFragment).requireActivity().applicationContext, HomeActivity::class.java)
                i.addFlags(268468224) // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                owner.startActivity(i)
                // The process ends right after the launch request, so the home screen starts in a
                // fresh process with no in-memory state left over.
                Runtime.getRuntime().exit(0)
            }
            // The exit-strategy portfolio's header follows the list's scroll (TaskRunner kind 2 posts it)
            14 -> util.ViewUtils.setMargins(
                (owner as app.ui.binding.FragmentLorreVikPortfolioBinding).headerBinding.root, 0,
                -owner.listView.computeVerticalScrollOffset(), 0, 0, 13
            )
            26 -> WebViewAd.reload(owner as WebViewAd)
            9 -> {
                val activity = owner as PasscodeActivity
                // Shakes the dots 30 px either way for 120 ms with a bounce.
                val translateAnimation = TranslateAnimation(-30.0f, 30.0f, 0.0f, 0.0f)
                translateAnimation.duration = 120L
                translateAnimation.setInterpolator(activity.applicationContext, android.R.anim.bounce_interpolator)
                activity.dotsContainer.startAnimation(translateAnimation)
            }
            7 -> {
                val storyViewController = owner as StoryViewController
                val exoPlayer = storyViewController.player
                if (exoPlayer != null) {
                    val currentPosition = exoPlayer.getCurrentPosition()
                    // A negative duration is treated as unknown (0), and no progress is reported
                    // for it.
                    val contentDuration = if (exoPlayer.getDuration() < 0) 0L else exoPlayer.getDuration()
                    if (contentDuration != 0L) {
                        // Within 100 ms of the end the position is reported as the full duration,
                        // so the bar reads complete.
                        val positionAsLong = if (contentDuration - currentPosition < 100L) contentDuration else currentPosition
                        val buffered = exoPlayer.getBufferedPosition()
                        storyViewController.progressListener.onProgress(positionAsLong, buffered, contentDuration)
                    }
                }
                // Removing the pending advance before posting again keeps a single update queued.
                if (storyViewController.handler != null && storyViewController.advanceRunnable != null) {
                    storyViewController.handler!!.removeCallbacks(storyViewController.advanceRunnable!!)
                }
                storyViewController.postProgressUpdate()
            }
            // The vertical feed dialog closed (its closeFeed posts it), and the feed's reels
            // list back at its start (compile-only: no file posts kind 21)
            16 -> (owner as peltedor.verticalfeed.ui.PeltedorVerticalFeedDialog).dismiss()
            21 -> {
                val feed = owner as com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView
                val rlrv = feed.reelsListRecyclerView
                rlrv?.scrollToPosition(0)
            }
            // The goal wheel's scroll poll (WheelView.scrollerTask); R8's selectedIndex/offset are the view's
            // currentIndex/extraItems (the names ScrollRunnable sets).
            13 -> {
                val wheelView = owner as WheelView
                val scrollY = wheelView.scrollY
                // Unchanged scroll since the last check means scrolling has stopped, so the wheel
                // snaps to a row.
                if (wheelView.initialY - scrollY == 0) {
                    // With itemHeight 50 and initialY 130: row 2, remainder 30, which is more than
                    // 25, so the first ScrollRunnable variant runs.
                    val remainder = wheelView.initialY % wheelView.itemHeight
                    val row = wheelView.initialY / wheelView.itemHeight
                    if (remainder == 0) {
                        wheelView.currentIndex = row + wheelView.extraItems
                    } else if (remainder > wheelView.itemHeight / 2) {
                        val scrollRunnable = ScrollRunnable(remainder, row, 0, wheelView)
                        wheelView.post(scrollRunnable)
                    } else {
                        val scrollRunnable2 = ScrollRunnable(remainder, row, 1, wheelView)
                        wheelView.post(scrollRunnable2)
                    }
                } else {
                    // Still moving: record the position and poll again after scrollDelay.
                    wheelView.initialY = wheelView.scrollY
                    wheelView.postDelayed(wheelView.scrollerTask, wheelView.scrollDelay)
                }
            }
            // A feed page part's fade-out start (app.brinonex.OverlayPart, also named app.brinonex.FeedItemHolder)
            22 -> (owner as app.brinonex.OverlayPart).visibilityState = VisibilityState.HIDE
            // (The kinds whose classes are not in the build wait in ActionTask.2.kt.)
            else -> throw IllegalArgumentException("ActionTask kind $loggedIn waits in ActionTask.2.kt")
        }
    }
}
