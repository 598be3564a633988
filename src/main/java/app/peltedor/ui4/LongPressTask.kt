package app.peltedor.ui4

import touch.TouchHandlerConfig

/** With [kind] 0 clears the pending touch task; otherwise, when no gesture has
 *  been recognized yet, marks the touch as a long press and notifies the
 *  long-press listener. */
internal class LongPressTask(
  private val host: TouchHandlerConfig,
  private val kind: Int,
) : Runnable {
  override fun run() {
    when (kind) {
      // Kind 0 only drops the reference to the pending task; it neither cancels it nor touches the
      // recognized gesture.
      0 -> host.pendingTask = null
      else -> {
        // An already recognized gesture wins, so a late long-press post never overrides a swipe or
        // tap.
        if (host.gesture == null) {
          host.gesture = GestureType.LongPress
          host.onLongPress?.invoke()
        }
      }
    }
  }
}
