package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

// stories_sdk: written from its caller (PeltedorVerticalFeedView2.shareStory, copy link): puts text on the clipboard.
object ClipboardHelper {
    fun copy(context: Context, label: String, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
