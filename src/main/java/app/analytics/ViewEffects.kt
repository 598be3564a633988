package app.analytics

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import java.util.WeakHashMap

// View helpers the shared list holders call.

private val runningPulses = WeakHashMap<View, ObjectAnimator>()

/**
 * Starts the view's loading pulse: an animated background runs, any other background fades in and
 * out until the view is detached.
 */
fun View.startBackgroundAnimation() {
    val bg = background
    if (bg is Animatable) {
        bg.start()
        return
    }
    if (runningPulses[this]?.isStarted == true) return
    val pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f).apply {
        duration = 800L
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) = Unit
        override fun onViewDetachedFromWindow(v: View) {
            pulse.cancel()
            v.alpha = 1f
            v.removeOnAttachStateChangeListener(this)
            runningPulses.remove(v)
        }
    })
    runningPulses[this] = pulse
    pulse.start()
}

/**
 * Shows [html] as styled text. With [safeHtml] images are left out (no image getter), so a server's
 * text can only style, not load anything.
 */
fun TextView.setHtmlText(html: String?, safeHtml: Boolean = false) {
    if (html == null) {
        text = null
        return
    }
    val flags = if (safeHtml) HtmlCompat.FROM_HTML_MODE_COMPACT else HtmlCompat.FROM_HTML_MODE_LEGACY
    text = HtmlCompat.fromHtml(html, flags)
}
