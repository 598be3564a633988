package app.peltedor.ui4

// stories_sdk: kinds 1, 4, 5, 6 (resume), 10 (the close button: Closed reported, then onClosed), 11 (a touch's end)
// and 13 (dismiss) are in the build; the others wait in ContentFactory.2.kt.

import app.tracking.PeltedorEventType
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
      13 -> {
        val storyItemView = host
        storyItemView.dismiss()
        return Unit
      }
      // (Kinds 0, 2, 3, 7, 8, 9, 12 and the last, the header, loading view, player wiring and the footer's holders,
      // wait in ContentFactory.2.kt.)
      else -> throw IllegalArgumentException("ContentFactory kind $kind waits in ContentFactory.2.kt")
    }
  }
}
