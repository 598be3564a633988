package views

import android.widget.TextView
import app.compat.ApiHelper

// The text defaults every text view of the stories SDK gets (CartLayoutFactory and the ViewFactory/ViewFactory2
// kinds that build them).
object ViewUtils {
    /** No hyphenation and the simple break strategy, so a story's short labels break only between words. */
    @JvmStatic
    fun applyTextDefaults(view: TextView) {
        ApiHelper.disableHyphenation(view)
        ApiHelper.resetBreakStrategy(view)
    }
}
