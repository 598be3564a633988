package com.fenmetix.crypto.evaporate_text

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose text is changed through its animator, on the view's own queue.
 */
class EvaporateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    val animator = Animator(this)

    class Animator(val host: EvaporateTextView) {
        /** Shows [text]; [animate] false sets it at once. */
        fun animateText(text: CharSequence, animate: Boolean) {
            host.text = text
        }
    }
}
