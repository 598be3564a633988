/*
 * Scrolls its ScrollView fully to the bottom when run; every kind does the same.
 */
package app.alerts.volume

import android.view.View
import android.widget.ScrollView

class ScrollToBottomRunnable(val view: ScrollView, val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> view.fullScroll(View.FOCUS_DOWN)
      else -> view.fullScroll(View.FOCUS_DOWN)
    }
  }
}
