package extensions

import android.app.Activity
import android.content.ContextWrapper

/**
 * The activity that hosts [activity]'s screens (FenmeTixAiWebViewFragment), the activity itself unless it is
 * wrapped; its hashCode tells whether the cached web view belongs to this screen.
 */
fun hostActivity(activity: Activity): Activity {
    var context: android.content.Context = activity
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext ?: break
    }
    return activity
}
