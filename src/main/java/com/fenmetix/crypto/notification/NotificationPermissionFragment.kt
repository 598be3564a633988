package com.fenmetix.crypto.notification

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.ui.binding.FragmentNotificationPermissionBinding
import app.news.DialogIcon
import com.fenmetix.crypto.R
import notification.NotificationPermissionClickListener
import notification.NotificationPermissionUtils
import notification.NotificationPermissionUtils.requestNotificationPermission

/**
 * The full-screen ask for the notification permission, shown for a reason ([NotificationPermissionType]:
 * price alerts, loyalty rewards, the home page) that picks its title and description. Allow asks the
 * system (or, once the user has refused it for good, opens the app's notification settings); Maybe
 * later and the close icon leave. Either way the app remembers that it asked.
 *
 */
class NotificationPermissionFragment :
    Hilt_NotificationPermissionFragment<FragmentNotificationPermissionBinding>() {

    /** The system's answer (DialogIcon 7 / 8): refused once, later asks go to the settings page instead. */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            DialogIcon(if (granted) 7 else 8).invoke()
            proceed()
        }

    val type: NotificationPermissionType
        get() = arguments?.let { BundleCompat.getParcelable(it, ARG_TYPE, NotificationPermissionType::class.java) }
            ?: NotificationPermissionType.HOME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val (title, description) = when (type) {
            NotificationPermissionType.ALERTS -> R.string.notification_permission_title_alerts to R.string.notification_permission_description_alerts
            NotificationPermissionType.LOYALTY -> R.string.notification_permission_title_loyalty to R.string.notification_permission_description_loyalty
            NotificationPermissionType.HOME -> R.string.notification_permission_title_home to R.string.notification_permission_description_home
        }
        // the texts set by CallbackDispatcher type 27
        app.callbacks2.CallbackDispatcher(this, 27).invoke(app.notification.NotificationPermissionModel(title, description))
        binding.laterButton.setOnClickListener(NotificationPermissionClickListener(this, 0))
        binding.closeButton.setOnClickListener(NotificationPermissionClickListener(this, 1))
        binding.allowButton.setOnClickListener(NotificationPermissionClickListener(this, 2))
        AnalyticsTracker.dispatchEvent("notification_screen_shown", true)
    }

    /** Asks the system for the permission (below Android 13 there is none to ask: the screen leaves). */
    fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission(permissionLauncher)
        } else {
            proceed()
        }
    }

    /** Leaves the screen, remembering that the app asked. */
    fun proceed() {
        AppPreferences.setNotificationPermissionAsked(true)
        if (isAdded) dismissAllowingStateLoss()
    }

    /** The close icon: leaves like [proceed]. */
    fun close() {
        proceed()
    }

    companion object {
        const val ARG_TYPE = "notification_permission_type"
        const val TAG = "NotificationPermissionFragment"

        @JvmStatic
        fun newInstance(type: NotificationPermissionType): NotificationPermissionFragment =
            NotificationPermissionFragment().apply { arguments = Bundle().apply { putParcelable(ARG_TYPE, type) } }

        /** Whether the screen is worth showing: the app has not asked yet and notifications are off. */
        @JvmStatic
        fun shouldShow(context: android.content.Context): Boolean =
            !AppPreferences.isNotificationPermissionAsked() && !NotificationPermissionUtils.areNotificationsEnabled(context)
    }
}
