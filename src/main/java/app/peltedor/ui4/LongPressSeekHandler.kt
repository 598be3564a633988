/*
 * Seeks on a tap: a press schedules a delayed task on the main looper, and the release cancels it
 * and seeks ten seconds.
 */
package app.peltedor.ui4

import android.os.Handler
import android.os.Looper
import app.dispatch7.DispatchRunnable

internal class LongPressSeekHandler(private val parent: PlayerState) : TapHandler(parent) {
  private val handler by lazy { Handler(Looper.getMainLooper()) }

  override fun onPress(clickCoordinates: Pair<Float, Float>) {
    val r = DispatchRunnable(
      22,
      clickCoordinates,
      parent,
    )
    handler.postDelayed(r, 350L)
  }

  override fun onRelease(clickCoordinates: Pair<Float, Float>) {
    // Clearing all callbacks drops the 350 ms task when the release comes before it fires.
    handler.removeCallbacksAndMessages(null)
    val c1 = parent
    c1.onOverlayVisibilityChange(true)

    // Determine direction relative to center. Forward when right of
    // center in LTR layout direction; mirrored in RTL.
    if (clickCoordinates.first < c1.touchPosition.first / 2) {
      // For example, at width 1080 a tap at x 300 is below 540, so an LTR layout seeks back 10000
      // ms.
      c1.onSeek.invoke(if (c1.isLayoutDirectionLtr()) -10000L else 10000L)
    } else {
      c1.onSeek.invoke(if (!(c1.isLayoutDirectionLtr())) -10000L else 10000L)
    }
  }
}
