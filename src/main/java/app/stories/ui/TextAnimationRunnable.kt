package app.stories.ui

import android.view.View
import com.fentavio.peltedor.data.AnimationSort
import widgets.CounterView

// Posted by TextLayerView once a text layer's
// animated copies (a row of words or letters per line, or counter characters) are laid out: each copy fades in
// [delay] ms after the one before (a letter animation 50 ms, a word or line 200 ms); a counter's digit column
// rolls to its real digit (the last one when ascending, else the first). The layer then reports itself ready.
internal class TextAnimationRunnable(private val view: TextLayerView, private val delay: Int) : Runnable {
    override fun run() {
        val scheme = view.peltedorLayerItem.animationScheme
        val duration = scheme?.duration?.takeIf { it > 0 } ?: 500L
        view.animatableTextViews?.forEachIndexed { index, copy ->
            val start = (scheme?.delay ?: 0L) + index.toLong() * delay
            if (copy is CounterView) {
                val column = copy.textView
                val end = -(column.height - copy.height).coerceAtLeast(0).toFloat()
                val ascending = scheme?.sort == AnimationSort.Ascending
                column.translationY = if (ascending) 0f else end
                column.animate().translationY(if (ascending) end else 0f).setStartDelay(start).setDuration(duration).start()
            } else {
                copy.alpha = 0f
                copy.animate().alpha(1f).setStartDelay(start).setDuration(duration).start()
            }
        }
        view.visibility = View.VISIBLE
        view.onLayerLoad(view, null)
    }
}
