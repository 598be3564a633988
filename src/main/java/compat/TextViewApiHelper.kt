package compat

import android.text.Layout
import android.widget.TextView

// TextLayerView calls it on API 23 and above for each animated copy of a text layer's line.
object TextViewApiHelper {
    /** A copy holds one line: no line-break balancing or hyphenation may change where its text wraps. */
    @JvmStatic
    fun configure(textView: TextView) {
        textView.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        textView.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
    }
}
