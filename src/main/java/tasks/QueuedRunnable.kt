package tasks

import com.fenmetix.crypto.evaporate_text.EvaporateTextView

/**
 * Work posted to a view's queue, chosen by kind (app.home.actions.HomeFragmentAction). Kind 4 hands a text to
 * an EvaporateTextView's animator.
 */
class QueuedRunnable(
    private val kind: Int,
    private val target: Any,
    private val value: Any?,
    private val flag: Boolean,
) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (target as EvaporateTextView.Animator).animateText(value as CharSequence, flag)
        }
    }
}
