// The rest of app.peltedor.ui4.ContentFactory: kinds 0 and the last (the header, headerHolder), 7 and 8
// (the cart counter and sticker holders: cart.StoryCounterHolder, center.StoryStickerHolder, the group
// view's binding slots). Each goes back into ContentFactory.kt's when once its classes compile.

package app.peltedor.ui4

import app.tracking.PeltedorEventType
import android.view.View
import android.widget.FrameLayout
import cart.StoryCounterHolder
import center.StoryStickerHolder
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
      0 -> {
        // The header is shown only while playback is Started; in any other state kind 0 does
        // nothing.
        if (host.state == PlaybackState.Started) {
          host.headerHolder.headerView.show()
        }
        return Unit
      }
      7 -> {
        // Kinds 7, 8 and 9 return new components bound to the matching binding slots. Each call
        // creates a new instance.
        return StoryCounterHolder(
          (host.binding.stCartViewHolder as FrameLayout),
          host
            .config,
        )
      }
      8 -> {
        return StoryStickerHolder(
          (host.binding.stCenterViewHolder as FrameLayout),
          host
            .localizationManager,
        )
      }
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
