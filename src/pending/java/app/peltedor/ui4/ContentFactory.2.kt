// The rest of app.peltedor.ui4.ContentFactory: kind 7 (the cart counter holder cart.StoryCounterHolder(slot, config);
// the built counter.StoryCounterHolder is the feed page's badge, taking a Context, and the group view has no cart slot).
// It goes back into ContentFactory.kt's when once its class compiles (kinds 0, 8 and the last are there).

package app.peltedor.ui4

import app.tracking.PeltedorEventType
import android.view.View
import android.widget.FrameLayout
import cart.StoryCounterHolder
import kotlin.jvm.internal.Lambda
import app.peltedor.listeners.ReferenceDispatchLambda
import app.peltedor.ui3.DrawableUtils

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
      7 -> {
        // Kinds 7, 8 and 9 return new components bound to the matching binding slots. Each call
        // creates a new instance.
        return StoryCounterHolder(
          (host.binding.stCartViewHolder as FrameLayout),
          host
            .config,
        )
      }
      else -> return Unit
    }
  }
}
