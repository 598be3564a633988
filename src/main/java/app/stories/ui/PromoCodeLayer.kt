package app.stories.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

// A promo-code layer (DelayedCallRunnable, ContainerViewFactory, LayerAttachAdapter);
// a tap copies the code and shows a "copied" label that a delayed runnable
// (DelayedCallRunnable) puts back.
class PromoCodeLayer(context: Context) : FrameLayout(context) {
    val codeView = TextView(context)
    var code: String = ""
        set(value) { field = value; codeView.text = value }
    var copiedLabel: String = "Copied"
    var copied = false
        private set

    /** The tappable box around the code (ContainerViewFactory kind 0: its tap is ClickHandler 26). */
    val codeContainer = ContainerViewFactory(context, this, 0)() as android.view.ViewGroup

    init {
        codeContainer.addView(codeView)
        addView(codeContainer)
        setOnClickListener(app.dispatch2.ClickHandler(this, 26))
    }

    /** Copies the code to the clipboard; an empty code copies nothing. Returns whether it copied. */
    fun copyCode(): Boolean {
        if (code.isEmpty() || copied) return false
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("promo code", code))
        copied = true
        codeView.text = copiedLabel
        isClickable = false
        postDelayed(DelayedCallRunnable(this, 0), 1500)
        postDelayed(DelayedCallRunnable(this, 1), 1500)
        return true
    }

    /** Puts the code back in place of the "copied" label. */
    fun performDelayedAction() {
        codeView.text = code
        copied = false
    }

    /** Lets the layer be tapped again. */
    fun performDelayedUpdate() {
        isClickable = true
    }
}
