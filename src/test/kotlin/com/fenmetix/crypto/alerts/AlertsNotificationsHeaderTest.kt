package com.fenmetix.crypto.alerts

import android.view.View
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * From the Alerts tab: while notifications are off its header shows; a tap asks for the permission the
 * first time, and once the app has asked opens the app's notification settings. Granted, the header goes.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsNotificationsHeaderTest {

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun alertsTab(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_alerts).performClick()
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test
    fun headerAsksForThePermissionThenOpensTheSettings() {
        HomeTestSupport.startApp()
        AppPreferences.setNotificationPermissionAsked(false)
        var home = alertsTab()
        val header = home.findViewById<View>(R.id.alerts_notifications_header)
        assertEquals(View.VISIBLE, header.visibility)
        header.performClick()
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(home).lastRequestedPermission.requestedPermissions.single())

        // asked before (the answer was no): the tap opens the app's notification settings
        AppLauncher.closeAll()
        AppPreferences.setNotificationPermissionAsked(true)
        home = alertsTab()
        home.findViewById<View>(R.id.alerts_notifications_header).performClick()
        val settings = shadowOf(home).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(home.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))

        // granted: no header
        AppLauncher.closeAll()
        shadowOf(home.application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        home = alertsTab()
        assertEquals(View.GONE, home.findViewById<View>(R.id.alerts_notifications_header).visibility)
    }
}
