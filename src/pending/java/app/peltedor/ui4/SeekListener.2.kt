// The rest of app.peltedor.ui4.SeekListener: its progress update (kind other than 0), which needs the group view's
// page recycler and footer (peltedorRecycler, footerView), not in the build. It goes back into SeekListener.kt's when
// once those compile.

package app.peltedor.ui4

import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.Lambda

internal class SeekListener(
  private val host: PeltedorGroupView,
  private val kind: Int,
) : Lambda<Any>(2), (Any?, Any?) -> Any {
  override fun invoke(p1: Any?, p2: Any?): Any {
    when (kind) {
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
