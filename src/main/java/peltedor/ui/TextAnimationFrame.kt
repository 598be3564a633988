/*
 * A FrameLayout that creates its text view only on first access and offers a helper for building
 * decelerating float animations on a text view's properties.
 */
package peltedor.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

internal class TextAnimationFrame(context: Context) : FrameLayout(context) {

    var animationEnabled: Boolean = false
    /**
     * The Lazy is kept as its own field, so isInitialized() can tell whether the text view was
     * created.
     */
    private val textViewLazy = lazy { AppCompatTextView(context) }
    internal val textView: AppCompatTextView by textViewLazy

    companion object {
        fun createFloatAnimator(
            textView: AppCompatTextView,
            propName: String,
            range: List<Any>,
            duration: Long,
            interpolator: DecelerateInterpolator
        ): ObjectAnimator {
            // Only the first two range elements are used, each converted from Number to float;
            // e.g. listOf(0, 1f) animates from 0f to 1f.
            return ObjectAnimator.ofFloat(textView, propName, (range[0] as Number).toFloat(), (range[1] as Number).toFloat()).apply {
                this.interpolator = interpolator
                this.duration = duration
            }
        }
    }
}
