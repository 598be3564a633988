package views

import android.widget.TextView
import app.compat.ApiHelper

// stories_sdk (written from its callers: the first commit's CartLayoutFactory and ViewFactory/ViewFactory2 kinds
// that build the stories SDK's text views): the text defaults every such view gets.
object ViewUtils {
    /** No hyphenation and the simple break strategy, so a story's short labels break only between words. */
    @JvmStatic
    fun applyTextDefaults(view: TextView) {
        ApiHelper.disableHyphenation(view)
        ApiHelper.resetBreakStrategy(view)
    }
}
