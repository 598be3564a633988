package com.fenmetix.crypto.notification

import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The notification-permission screen, shown from a screen as its callers show it: its reason
 * picks the title; Maybe later leaves and the app remembers it asked; Allow asks the system, and
 * once the user has refused there, Allow opens the app's notification settings instead of asking again.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest {

    private fun show(activity: AppCompatActivity, type: NotificationPermissionType): NotificationPermissionFragment {
        val fragment = NotificationPermissionFragment.newInstance(type)
        fragment.show(activity.supportFragmentManager, NotificationPermissionFragment.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun NotificationPermissionFragment.title() =
        requireView().findViewById<TextView>(R.id.label_notification_permission_title).text.toString()

    private fun NotificationPermissionFragment.click(id: Int) {
        requireView().findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun events() = AnalyticsTracker.getFirebaseAnalytics()!!.events

    @Test
    fun asksOnceThenSendsToSettings() {
        HomeTestSupport.startApp()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(NotificationPermissionFragment.shouldShow(activity))

        val alerts = show(activity, NotificationPermissionType.ALERTS)
        assertEquals(activity.getString(R.string.notification_permission_title_alerts), alerts.title())
        alerts.click(R.id.action_notification_permission_later)
        assertFalse(alerts.isAdded)
        assertTrue(AppPreferences.isNotificationPermissionAsked())

        // the user allows in the system dialog: the screen leaves and the answer is tracked
        val allowed = show(activity, NotificationPermissionType.HOME)
        allowed.click(R.id.action_notification_permission_allow)
        val ask = shadowOf(activity).lastRequestedPermission
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(allowed.isAdded)
        assertEquals("notifications_enabled", events().last().key)

        val loyalty = show(activity, NotificationPermissionType.LOYALTY)
        assertEquals(activity.getString(R.string.notification_permission_title_loyalty), loyalty.title())
        loyalty.click(R.id.action_notification_permission_allow)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), asked.requestedPermissions.toList())
        // the user refuses in the system dialog
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(loyalty.isAdded)
        assertEquals("notifications_denied", events().last().key)

        // refused for good: Allow now opens the app's notification settings
        val home = show(activity, NotificationPermissionType.HOME)
        home.click(R.id.action_notification_permission_allow)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(activity.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }
}
