package widgets

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

// One character of a counter (TextLayerView's "counter" animation); a digit's text is a column of random
// digits ending (or starting) with the real one, which the text animation rolls through.
class CounterView(context: Context) : FrameLayout(context) {
    /** Whether the character is a digit (only digits roll). */
    var isNumeric: Boolean = false

    val textView: AppCompatTextView = AppCompatTextView(context)

    init {
        clipChildren = true
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** The column keeps its full height (all its lines) while the view shows one line of it. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        setMeasuredDimension(resolveSize(textView.measuredWidth, widthMeasureSpec), resolveSize(textView.lineHeight, heightMeasureSpec))
    }
}
