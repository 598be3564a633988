package app.peltedor.ui4

import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem

import kotlin.jvm.internal.Lambda

/** With [kind] 0 forwards product requests; otherwise applies a playback
 *  progress update (position, duration) to the story, its page and the footer. */
// stories_sdk: kind 0 (a story asks for its products) is in the build (R8's i0_2 is the group, StoryGroupItem; its m0_2
// the story, PeltedorItem); the progress update needs the group view's pages and footer, not in the build.
internal class SeekListener(
  private val host: PeltedorGroupView,
  private val kind: Int,
) : Lambda<Any>(2), (Any?, Any?) -> Any {
  override fun invoke(p1: Any?, p2: Any?): Any {
    when (kind) {
      0 -> {
        val groupItem = p1 as StoryGroupItem
        val peltedorItem = p2 as PeltedorItem
        host.onProductsRequested?.invoke(groupItem, peltedorItem)
      }
      // (The progress update of the story, its page and the footer waits in SeekListener.2.kt.)
      else -> throw IllegalArgumentException("SeekListener kind $kind waits in SeekListener.2.kt")
    }
    return Unit
  }
}
