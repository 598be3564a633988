/*
 * Routes clicks on the notification permission screen by an action code fixed at construction: 0
 * proceeds, 1 logs a close event and then closes, and any other code requests notification
 * permission.
 */
package notification

import android.os.Build
import android.view.View
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.notification.NotificationPermissionFragment

class NotificationPermissionClickListener(
    private val fragment: NotificationPermissionFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.proceed()
            }
            1 -> {
                AnalyticsTracker.dispatchEvent("notification_screen_closed", true)
                fragment.close()
            }
            else -> with(NotificationPermissionUtils) {
                // Below API 33 this branch is a no-op, since POST_NOTIFICATIONS is a runtime
                // permission only from that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    fragment.requestNotificationPermission(fragment.permissionLauncher)
                }
            }
        }
    }
}
