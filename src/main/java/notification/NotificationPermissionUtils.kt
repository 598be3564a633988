/*
 * Checks and requests the app's permission to post notifications. areNotificationsEnabled reports
 * whether notifications can appear. requestNotificationPermission either launches the system
 * prompt through a launcher the caller registered, or, when the prompt looks permanently denied
 * and a stored flag is off, logs an event and opens the app's notification settings using the
 * intent from createNotificationSettingsIntent.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences

object NotificationPermissionUtils {

    fun areNotificationsEnabled(context: Context?): Boolean {
        // A null context, or any exception thrown while querying, yields false.
        return if (context != null) {
            try {
                val compat = NotificationManagerCompat.from(context)
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        // From API 33 the runtime permission alone decides, and the global switch
                        // and channels are not consulted.
                        ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
                    }
                    compat.areNotificationsEnabled() -> {
                        // Channels exist only from API 26, so on earlier versions the global
                        // switch alone decides.
                        val channels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            compat.notificationChannels
                        } else {
                            emptyList()
                        }
                        // A single blocked channel counts as notifications being disabled
                        val channel = channels.find { it.importance == NotificationManager.IMPORTANCE_NONE }
                        channel == null
                    }
                    else -> {
                        false
                    }
                }
            } catch (ex: Exception) {
                false
            }
        } else {
            false
        }
    }

    fun Fragment.requestNotificationPermission(launcher: ActivityResultLauncher<String>) {
        val isPermissionNotGrantedForever =
            !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
        val shouldShowSystemPermission = AppPreferences.prefs
            .getBoolean("key_should_sdk_notification_permission", true)

        // For example, rationale false with the flag false opens settings, while rationale true
        // launches the prompt whatever the flag holds.
        return if (!isPermissionNotGrantedForever || shouldShowSystemPermission) {
            launcher.launch("android.permission.POST_NOTIFICATIONS")
        } else {
            AnalyticsTracker.dispatchEvent("go_to_settings_clicked", true)
            startActivity(requireContext().createNotificationSettingsIntent())
        }
    }

    fun Context.createNotificationSettingsIntent(): Intent {
        return Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                putExtra("android.provider.extra.APP_PACKAGE", packageName)
            } else {
                putExtra("app_package", packageName)
                putExtra("app_uid", applicationInfo.uid)
            }
        }
    }
}
