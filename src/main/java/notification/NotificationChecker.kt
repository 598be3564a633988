package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the user lets the app post notifications; false without a context. */
object NotificationChecker {

    @JvmStatic
    fun areEnabled(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()
}
