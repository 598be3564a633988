/*
 * Inflates the feed overlay layout and checks that its message text view exists. It wraps the root
 * and message in a binding, attaches the root to the given parent, and fades that parent in or out
 * on request.
 */
package app.brinonex

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding.EmptyStateBinding
import androidx.viewbinding.ViewBindings
import app.locale.LocaleStrings
import app.format.PortfolioHelpers
import app.tasks3.ActionTask
import com.fenmetix.crypto.R

class OverlayViewHolder(val parent: ViewGroup, val localizationManager: LocaleStrings) {

    val binding: EmptyStateBinding

    init {
        // Inflated with no root and without attaching, so the view is added to parent explicitly
        // at the end of init.
        val view = with(PortfolioHelpers) { parent.inflateView(R.layout.st_feed_overlay, null, false) }
        val messageView = ViewBindings.findChildViewById<View>(view, R.id.st_feed_overlay_message) as TextView?
        if (messageView == null) {
            val resourceName = view.resources.getResourceName(R.id.st_feed_overlay_message)
            // A layout without the message view fails at once, naming the missing resource, rather
            // than failing later on use.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // The layout's root must be a FrameLayout or this cast throws.
        val root = view as FrameLayout
        binding = EmptyStateBinding(root, messageView, 20)
        parent.addView(root)
    }

    /**
     * Fades the parent, not the overlay root, over 200 ms; cancelling first means a running fade's
     * end action does not fire after the new fade starts.
     */
    fun animateVisibility(isShowing: Boolean) {
        parent.also { vg ->
            if (isShowing) {
                vg.animate().cancel()
                // Visibility is switched on as the fade starts, so alpha rises from its current
                // value on a visible view.
                vg.animate().alpha(1f).setDuration(200L).withStartAction {
                    vg.visibility = View.VISIBLE
                }
            } else {
                vg.animate().cancel()
                // On hide, ActionTask runs at the start and ViewHideRunnable at the end of the
                // fade; what the view looks like afterwards is left to them.
                vg.animate().alpha(0f).setDuration(200L).withStartAction(ActionTask(this, 24))
                    .withEndAction(ViewHideRunnable(vg, 2))
            }
        }
    }

}
