package app.peltedor.ui4

import com.fenmetix.crypto.R
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem

import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.Lambda

/** With [kind] 0 forwards product requests; otherwise applies a playback
 *  progress update (position, duration) to the story, its page and the footer. */
// Kind 0 (a story asks for its products; R8's i0_2 is the group, StoryGroupItem; its m0_2 the story,
// PeltedorItem) and the progress update (the viewer's clock ticks it) are in the build.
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
      // (R8's s and i on the story are its played time and duration; the footer's seek bar controller is the
      // story item view's long-video holder, its seek bar and time label the binding's content and tertiary views.)
      else -> {
        // A progress update carries the position and the duration, both as Numbers.
        val date = (p1 as Number).toLong()
        val duration = (p2 as Number).toLong()

        // Both are stored on the current item, if one exists, before the views are updated.
        host.peltedorItem?.currentTime = date
        host.peltedorItem?.duration = duration

        val recycler = host.peltedorRecycler
        recycler.findPageAt(
          recycler.peltedorCurrentIndex,
        )?.updateProgress(
          date, duration,
        )

        host.footerView.viewHolder?.let {
          // The bar is left alone while the user drags, so updates do not fight the drag. Percent
          // example: 3000 of 12000 gives 25. A zero duration leaves the bar as it is.
          if (!it.isSeeking && duration > 0) {
            (it.binding.contentView as SeekBar).progress = (date * 100 / duration).toInt()
          }

          (it.binding.tertiaryView as TextView).text = it.footerView.localizationManager.getString(
            R.string.st_long_video_time_format,
            it.formatTime(date),
          )
        }
      }
    }
    return Unit
  }
}
