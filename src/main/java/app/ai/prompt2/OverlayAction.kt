/*
 * Runs one of two actions chosen by mode when invoked. Mode 0 removes the AI prompt view from the
 * window's content frame. Any other mode passes a_2.isEnabled() to a_2.w.
 */
package app.ai.prompt2

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ai.prompt.AiPromptView
import com.fenmetix.crypto.R

class OverlayAction(private val mode: Int) : () -> Unit {
    companion object {
        /**
         * Mode 0 takes the removal branch; mode 1, like any nonzero mode, falls to the else
         * branch.
         */
        @JvmField val DISMISS_OVERLAY = OverlayAction(0)
        @JvmField val FLUSH_EVENTS = OverlayAction(1)
    }

    override fun invoke() {
        when (this.mode) {
            0 -> {
                val activityRef = io.sentry.config.a_2.g?.get()
                // A null reference leaves the chain null, so nothing is removed; a non-null one
                // must be an AppCompatActivity or this cast throws.
                val decorView = (activityRef as AppCompatActivity?)?.window?.decorView
                val rootView = decorView?.findViewById<FrameLayout>(android.R.id.content)
                if (rootView != null) {
                    rootView.findViewById<AiPromptView?>(R.id.fenmetix_ai_overlay_button)?.let {
                        rootView.removeView(it)
                    }
                }
            }
            else -> {
                // The overlay holder's refresh (a_2.h.r()): the prompt shows again on the screen on
                // top as the overlay switch says.
                io.sentry.config.a_2.w(io.sentry.config.a_2.isEnabled())
            }
        }
    }
}
