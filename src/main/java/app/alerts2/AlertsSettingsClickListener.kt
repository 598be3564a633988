/*
 * Handles a click on the alerts settings control, choosing by the permission flag fixed at
 * construction. When the flag is false it logs an analytics event and opens the notification
 * settings screen. Otherwise it asks for notification permission through the fragment's launcher.
 */
package app.alerts2

import android.os.Build
import android.view.View
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.home.alerts.AlertsListFragment
import notification.NotificationPermissionUtils.createNotificationSettingsIntent
import notification.NotificationPermissionUtils.requestNotificationPermission

class AlertsSettingsClickListener(val isPermissionGranted: Boolean, val fragment: AlertsListFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (!isPermissionGranted) {
            AnalyticsTracker.dispatchEvent("open_settings_clicked", true)
            // The context comes from the fragment's header view, so the fragment's binding must
            // still exist when the click arrives.
            val context = fragment.binding.headerView.context
            val intent = context.createNotificationSettingsIntent()
            fragment.startActivity(intent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below Android 13 a true flag makes the click do nothing.
            fragment.requestNotificationPermission(fragment.permissionLauncher)
        }
    }
}
