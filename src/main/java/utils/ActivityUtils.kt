@file:JvmName("ActivityUtils")

package utils

import android.app.ActivityManager
import android.content.Context

/** Whether the top activity of this app's foreground task is [activityClass]. */
fun isActivityOnTop(context: Context, activityClass: Class<*>): Boolean =
    isActivityOnTop(context, activityClass.name)

/**
 * Whether the top activity of this app's foreground task is the one named [activityClassName]
 * (for screens whose class is not in the build, which therefore are never on top).
 */
fun isActivityOnTop(context: Context, activityClassName: String): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val top = manager.appTasks.firstOrNull()?.taskInfo?.topActivity ?: return false
    return top.className == activityClassName
}
