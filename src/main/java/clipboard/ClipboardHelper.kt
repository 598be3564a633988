/*
 * One stateless object wraps the system clipboard service for callers.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

// Puts text on the clipboard (PeltedorVerticalFeedView2.shareStory, copy link).
object ClipboardHelper {
    /**
     * A missing or non-ClipboardManager service makes the cast null, so nothing is copied.
     */
    fun copy(context: Context, label: String, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
