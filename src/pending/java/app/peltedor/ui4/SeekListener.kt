package app.peltedor.ui4

import android.widget.SeekBar
import android.widget.TextView

import com.fentavio.peltedor.data.i0_2
import com.fentavio.peltedor.data.m0_2

import kotlin.jvm.internal.Lambda

/** With [kind] 0 forwards product requests; otherwise applies a playback
 *  progress update (position, duration) to the story, its page and the footer. */
internal class SeekListener(
  private val host: PeltedorGroupView,
  private val kind: Int,
) : Lambda<Any>(2), (Any?, Any?) -> Any {
  override fun invoke(p1: Any?, p2: Any?): Any {
    when (kind) {
      0 -> {
        val groupItem = p1 as i0_2
        val peltedorItem = p2 as m0_2
        host.onProductsRequested?.invoke(groupItem, peltedorItem)
      }
      else -> {
        // A progress update carries the position and the duration, both as Numbers.
        val date = (p1 as Number).toLong()
        val duration = (p2 as Number).toLong()

        // Both are stored on the current item, if one exists, before the views are updated.
        host.peltedorItem?.s = date
        host.peltedorItem?.i = duration

        val recycler = host.peltedorRecycler
        recycler.findPageAt(
          recycler.peltedorCurrentIndex,
        )?.updateProgress(
          date, duration,
        )

        host.footerView.seekBarController?.let {
          // The bar is left alone while the user drags, so updates do not fight the drag. Percent
          // example: 3000 of 12000 gives 25. A zero duration divides by zero.
          if (!it.isSeeking) {
            (it.binding.seekBar as SeekBar).progress = (date * 100 / duration).toInt()
          }

          (it.binding.timeText as TextView).text = it.footerView.localizationManager.formatString(
            2132020545,
            it.formatTime(date),
          )
        }
      }
    }
    return Unit
  }
}
