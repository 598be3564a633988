package app.peltedor.ui4

// Kinds 0 and 14 (the header shown and hidden while Started; compile-only), 8 (the sticker holder;
// compile-only), 1 (resume once a layer the user drags is let go: the viewer's page list), 2 and 12 (the group view's
// loading view, shown after 500 ms of a page's layer load, hidden when
// they are loaded; common.DelayedRunnable is fiam.dispatch.DelayedRunnable), 3 (the player's touch
// state, the group view's actionManager), 4, 5, 6 (resume, as 1), 9 (the
// footer's long-video seek controls, the group view's footerHolder), 10 (the close button: Closed reported, then
// onClosed), 11 (a touch's end) and 13 (dismiss) are in the build; kind 7 waits in ContentFactory.2.kt.

import app.tracking.PeltedorEventType
import app.peltedor.listeners.ReferenceDispatchLambda
import app.peltedor.ui3.DrawableUtils
import app.peltedor.ui.StoryItemView
import android.view.View
import android.widget.FrameLayout
import fiam.dispatch.DelayedRunnable
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument callbacks of a [PeltedorGroupView]. [kind] selects the action
 * that runs or the component that is built and returned.
 */
internal class ContentFactory(
  private val host: PeltedorGroupView,
  private val kind: Int,
) : Lambda<Any>(0), () -> Any {
  override fun invoke(): Any {
    when (kind) {
      1 -> {
        val player = host
        player.resume()
        return Unit
      }
      2 -> {
        val d2 = host.loadingView
        // Delay scheduling of the loading view by 500 ms so that short loads never show it; kind
        // 12 removes this post.
        d2.handler.postDelayed(DelayedRunnable(d2, 11), 500L)
        return Unit
      }
      3 -> {
        // Kind 3 builds a fresh PlayerState and wires every lateinit callback to this group view.
        // Each slot must be set here, because reading an unset slot throws.
        val playerState = PlayerState()
        playerState.onNextClick = ReferenceDispatchLambda(
          1, host, PeltedorGroupView::class.java, "onNextClick", "onNextClick(Z)V", 0, 22,
        )
        playerState.onPreviousClick = ViewActionAdapter(
          0, host, PeltedorGroupView::class.java, "onPreviousClick", "onPreviousClick()V", 0, 10,
        )
        playerState.onSeek = ReferenceDispatchLambda(
          1, host, PeltedorGroupView::class.java, "onSeek", "onSeek(J)V", 0, 23,
        )
        playerState.onControlsVisibilityToggle = ViewActionAdapter(
          0, host, PeltedorGroupView::class.java, "onControlsVisibilityToggle",
          "onControlsVisibilityToggle()V", 0, 12,
        )
        playerState.onOverlayVisibilityChange = ReferenceDispatchLambda(
          1, host, PeltedorGroupView::class.java, "onOverlayVisibilityChange",
          "onOverlayVisibilityChange(Z)V", 0, 24,
        )
        // Horizontal swipes reuse the host's own callback rather than a bound reference.
        playerState.onSwipeHorizontal = host.onSwipeHorizontal
        playerState.onSwipeDownComplete = ViewActionAdapter(
          0, host, PeltedorGroupView::class.java, "onSwipeDownComplete", "onSwipeDownComplete()V", 0, 13,
        )
        playerState.onSwipeDownCancel = ViewActionAdapter(
          0, host, PeltedorGroupView::class.java, "onSwipeDownCancel", "onSwipeDownCancel()V", 0, 14,
        )
        playerState.onSwipeDownMove = ReferenceDispatchLambda(
          1, host, PeltedorGroupView::class.java, "onSwipeDownMove", "onSwipeDownMove(F)V", 0, 25,
        )
        playerState.onSwipeUp = ReferenceDispatchLambda(
          1, host, PeltedorGroupView::class.java, "onSwipeUp", "onSwipeUp(Lkotlin/Pair;)V", 0, 26,
        )
        playerState.onPause = ViewActionAdapter(
          0, host, PeltedorGroupView::class.java, "onPause", "onPause()V", 0, 7,
        )
        playerState.onResume = ViewActionAdapter(
          0, host, PeltedorGroupView::class.java, "resume", "resume()V", 0, 8,
        )
        // When a touch ends, kind 11 runs, which calls the host's onTouchUp.
        playerState.onUserTouchEnded = ContentFactory(host, 11)
        playerState.isLayoutDirectionLtr = ViewActionAdapter(
          0, host, DrawableUtils::class.java, "isLayoutDirectionLtr",
          "isLayoutDirectionLtr(Landroid/view/View;)Z", 1, 9,
        ).let { ltr -> { ltr() as Boolean } }
        return playerState
      }
      4 -> {
        val g = host
        g.resume()
        return Unit
      }
      5 -> {
        val storyItemView = host
        storyItemView.resume()
        return Unit
      }
      6 -> {
        val player = host
        player.resume()
        return Unit
      }
      9 -> {
        return StoryItemView(
          host.binding.stFooterViewHolder,
          host
            .localizationManager,
        ).apply {
          // Footer callbacks use a separate set of adapter kinds (2, 3, 5, 6) from those in the
          // PlayerState wiring.
          onPause = ViewActionAdapter(0, host, PeltedorGroupView::class.java, "pause", "pause()V", 0, 2)
          onResume = ViewActionAdapter(0, host, PeltedorGroupView::class.java, "resume", "resume()V", 0, 3)
          onUserSeek = ReferenceDispatchLambda(
            1, host, PeltedorGroupView::class.java, "onUserSeek", "onUserSeek(J)V", 0, 20,
          )
          // (The footer's slots are StoryItemView's onUserSeekStarted / onUserSeekEnded.)
          onUserSeekStarted = ViewActionAdapter(
            0, host, PeltedorGroupView::class.java, "onSeekStarted", "onSeekStarted()V", 0, 5,
          )
          onUserSeekEnded = ViewActionAdapter(
            0, host, PeltedorGroupView::class.java, "onSeekEnded", "onSeekEnded()V", 0, 6,
          )
        }
      }
      10 -> {
        val player = host
        // The Closed event is tracked before onClosed runs, while the current group and item are
        // still set.
        player.peltedorTracker.trackEvent(
          PeltedorEventType.Closed,
          player.peltedorGroupItem,
          player.peltedorItem,
        )
        player.onClosed.invoke()
        return Unit
      }
      11 -> {
        val player = host
        player.onTouchUp.invoke()
        return Unit
      }
      12 -> {
        val d = host.loadingView
        // Remove the delayed show from kind 2 before hiding, or a pending post could show the
        // loading view again.
        d.handler.removeCallbacksAndMessages(null)
        d.layout.visibility = View.INVISIBLE
        return Unit
      }
      13 -> {
        val storyItemView = host
        storyItemView.dismiss()
        return Unit
      }
      0 -> {
        // The header is shown only while playback is Started; in any other state kind 0 does
        // nothing.
        if (host.state == PlaybackState.Started) {
          host.headerHolder.headerView.show()
        }
        return Unit
      }
      8 -> {
        // center.StoryStickerHolder is the built app.story2.StoryStickerHolder.
        return app.story2.StoryStickerHolder(
          host.binding.stCenterViewHolder,
          host
            .localizationManager,
        )
      }
      // (Kind 7, the cart counter holder, waits in ContentFactory.2.kt.)
      7 -> throw IllegalArgumentException("ContentFactory kind $kind waits in ContentFactory.2.kt")
      else -> {
        // Kind 14 and any unknown kind hide the header, but only while playback is Started.
        if (host.state == PlaybackState.Started) {
          host.headerHolder.headerView.hide()
        }
        return Unit
      }
    }
  }
}
