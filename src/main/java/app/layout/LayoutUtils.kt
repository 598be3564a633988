package app.layout

import android.view.View
import android.view.ViewGroup

// Gives a layer's hidden container the layout a story layer starts with (app.stories.ui.ContainerViewFactory).
object LayoutUtils {
    /** A view without layout params gets wrap-content ones; params it already has are kept. */
    fun applyLayoutDefaults(view: View) {
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** Tells accessibility services that [view]'s description changed (the story header's title and index). */
    fun updateAccessibility(view: View) {
        view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
    }
}
