package toast

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

// A strip at the bottom of the story viewer that shows a short message and hides itself after the
// duration (milliseconds; null = 2000); DispatchingLambda kind 7 calls onShowToast(text, duration).
class ToastSheet(context: Context) : FrameLayout(context) {
    val messageView = TextView(context).apply { gravity = Gravity.CENTER }
    private val hide = Runnable { visibility = View.GONE }

    /** Shows text for duration ms; blank text is ignored and a negative duration counts as the default. */
    var onShowToast: ((String, Int?) -> Unit)? = { text, duration -> show(text, duration) }

    init {
        visibility = View.GONE
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun show(text: String, duration: Int?) {
        if (text.isBlank()) return
        messageView.text = text
        visibility = View.VISIBLE
        removeCallbacks(hide)
        postDelayed(hide, (duration?.takeIf { it >= 0 } ?: DEFAULT_DURATION).toLong())
    }

    companion object {
        const val DEFAULT_DURATION = 2000
    }
}
