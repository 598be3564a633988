package app.peltedor.ui4

import android.view.MotionEvent
import peltedor.LongPressTask
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Dispatches on type: 0 handles a touch event, 1 rebuilds the progress bar from its parts, any
 * other value restarts progress with an optional new duration.
 */
// Kind 0, the story viewer's gesture detection, kind 1 (a long video's parts, from the viewer's page list) and the last kind (the shown story's layers are all
// added: StoryLayerView.onAllLayersAdded) are in the build. R8's names are mapped: the group view's
// action manager is the player's touch state (app.peltedor.ui4.PlayerState: its layoutSize is touchPosition, its
// gestureDetector the touch config, view); the runnables it posts (R8's GestureRunnable) are peltedor.LongPressTask.
internal class StoryGestureHandler(val storyView: PeltedorGroupView, val type: Int)
  : Lambda<Unit>(1), (Any?) -> Unit {

  override fun invoke(params: Any?) {
    when (type) {
      1 -> {
        // R8's storyView.viewHolder.progressView is the group view's
        // footer (a long video's controls, StoryItemView) and its AnimatedViewHolder, whose content view is the seek bar.
        val parts = params as List<Pair<Int, Float>>

        val progressView = storyView.footerView.viewHolder
        if (progressView != null) {
          // Layer 0 is the segmented background and layer 1 the level progress, tagged with the
          // platform ids a progress drawable looks up.
          (progressView.binding.contentView as android.widget.ProgressBar).progressDrawable = android.graphics.drawable.LayerDrawable(arrayOf<android.graphics.drawable.Drawable>(
              app.peltedor.ui.SegmentedProgressDrawable(
                  progressView, parts
              ),
              app.peltedor.ui.LevelProgressDrawable(progressView, parts)
          )).apply {
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
          }
        }
      }
      0 -> {
        val event = params as MotionEvent?

        val actionManager = storyView.actionManager
        val binding = storyView.binding
        // Layout size is refreshed on every event, before the detector check, so it tracks the
        // list view even when no detector is set.
        actionManager.touchPosition = Pair(binding.listView.width, binding.listView.height)
        val detector = actionManager.view
        if (detector != null && event != null) {
          val rawX = event.rawX
          val rawY = event.rawY
          val currentPoint = Pair(rawX, rawY)
          when (event.action) {
            MotionEvent.ACTION_DOWN -> {
              detector.startPoint = Pair(event.rawX, event.rawY)
              // A press still held after 200 ms fires the long-press runnable; moving past the
              // swipe threshold, lifting or cancelling removes it first.
              detector.pressHandler.value.postDelayed(LongPressTask(1, detector), 200L)
            }

            MotionEvent.ACTION_UP -> {
              detector.pressHandler.value.removeCallbacksAndMessages(null)
              val startPoint = detector.startPoint
              if (startPoint != null) {
                val gesture = detector.currentGesture
                if (gesture == null) {
                  detector.clickHandler.value.removeCallbacksAndMessages(null)
                  // Any pending click timeout is dropped and rescheduled, so the 350 ms window
                  // restarts on each tap.
                  detector.clickHandler.value.postDelayed(LongPressTask(0, detector), 350L)
                  val lastGesture = detector.lastGesture
                  var clickGesture = GestureType.Click
                  // A click while the previous gesture is still a click counts as a double click
                  if (lastGesture != GestureType.Click && lastGesture != GestureType.DoubleClick) {
                    detector.onClick?.invoke(startPoint)
                  } else {
                    detector.onDoubleClick?.invoke(startPoint)
                    clickGesture = GestureType.DoubleClick
                  }
                  detector.currentGesture = clickGesture
                } else if (gesture == GestureType.SwipeDown) {
                  // SwipeDown reports its end through onSwipe with NaN as distance; SwipeUp
                  // reports nothing on release, and left and right swipes end through onSwipeEnd.
                  detector.onSwipe?.invoke(GestureType.SwipeDown, startPoint, currentPoint, Float.NaN)
                } else if (gesture != GestureType.SwipeUp) {
                  detector.onSwipeEnd?.invoke()
                }
                // The gesture is kept as lastGesture so the next tap can tell a double click;
                // clearing startPoint makes a later UP without a DOWN do nothing.
                detector.lastGesture = detector.currentGesture
                detector.currentGesture = null
                detector.startPoint = null
              }
            }

            MotionEvent.ACTION_MOVE -> {
              if (detector.startPoint == null) {
                // A MOVE with no prior DOWN starts the gesture at the current point, so its
                // distance is zero on this event.
                detector.startPoint = Pair(event.rawX, event.rawY)
              }
              val startPoint = detector.startPoint
              if (startPoint != null) {
                val startX = startPoint.first
                val startY = startPoint.second
                val distance = sqrt((event.rawX - startX).pow(2) + (event.rawY - startY).pow(2))
                // Once SwipeDown is chosen, only moves still below the start point are reported.
                if (detector.currentGesture == GestureType.SwipeDown && rawY > startY) {
                  detector.onSwipe?.invoke(GestureType.SwipeDown, startPoint, currentPoint, distance)
                }
                // The swipe direction is decided once the finger has moved far enough
                if (detector.currentGesture == null && distance > 30f) {
                  detector.pressHandler.value.removeCallbacksAndMessages(null)
                  // atan2 gives -180..180 degrees; abs folds it to 0..180, so moving 40 px right
                  // and 10 px up gives about 14 degrees, which counts as horizontal.
                  val angle = abs(Math.toDegrees(atan2(rawY - startY, rawX - startX).toDouble())).toInt()
                  // Within 45 degrees of the x axis the swipe is horizontal
                  if (angle in 0..45 || angle in 135..180) {
                    // Equal x on a horizontal angle cannot pass the 30 px check, so neither branch
                    // is skipped in practice.
                    if (rawX > startX) {
                      detector.currentGesture = GestureType.SwipeRight
                      detector.onSwipe?.invoke(GestureType.SwipeRight, startPoint, currentPoint, distance)
                    } else if (rawX < startX) {
                      detector.currentGesture = GestureType.SwipeLeft
                      detector.onSwipe?.invoke(GestureType.SwipeLeft, startPoint, currentPoint, distance)
                    }
                  } else if (rawY > startY) {
                    detector.currentGesture = GestureType.SwipeDown
                    detector.onSwipe?.invoke(GestureType.SwipeDown, startPoint, currentPoint, distance)
                  } else if (rawY < startY) {
                    detector.currentGesture = GestureType.SwipeUp
                    detector.onSwipe?.invoke(GestureType.SwipeUp, startPoint, currentPoint, distance)
                  }
                }
              }
            }

            MotionEvent.ACTION_CANCEL -> {
              detector.pressHandler.value.removeCallbacksAndMessages(null)
              detector.currentGesture = null
              detector.startPoint = null
            }
          }
        }
      }


      else -> {
        // A null duration leaves the current item's duration as it is, yet progress restarts
        // anyway.
        val time = params as Int?
        time?.let { animationTime ->
          storyView.currentLayerItem?.duration = animationTime.toLong()
        }
        storyView.restartProgress()
      }
    }
  }
}
