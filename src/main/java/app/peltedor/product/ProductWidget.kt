package app.peltedor.product

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

// stories_sdk: written from callers (VisibilityToggleAction, BottomSheetTask, CartEventCallback):
// the product sheet's body, with a message strip shown after cart/wishlist actions.
class ProductWidget(context: Context) : FrameLayout(context) {
    val messageText: TextView = TextView(context)
    val messageContainer: LinearLayout = LinearLayout(context).apply {
        visibility = View.GONE
        addView(messageText)
    }

    init {
        addView(messageContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows text in the message strip; blank text hides it. */
    fun showMessage(text: CharSequence?) {
        messageText.text = text
        messageContainer.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
