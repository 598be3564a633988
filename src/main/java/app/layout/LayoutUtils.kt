package app.layout

import android.view.View
import android.view.ViewGroup

// stories_sdk (written from its caller, the first commit's app.stories.ui.ContainerViewFactory): gives a
// layer's hidden container the layout a story layer starts with.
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
