package com.fenmetix.crypto.servicies

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.os.SystemClock
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A push reaches MyFirebaseMessagingService as the host hands it one (the FCM receive intent). The first
 * commit's service leaves notification messages to the SDK, which shows them while the app is in the
 * background; a tap opens the app's launcher with the message's data, and its `source` picks the tab.
 */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @After fun tearDown() = AppLauncher.closeAll()

    private fun push(id: String, title: String, source: String) =
        Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("google.message_id", id)
            .putExtra("gcm.n.e", "1")
            .putExtra("gcm.notification.title", title)
            .putExtra("gcm.notification.body", "$title now")
            .putExtra("source", source)

    @Test
    fun pushesShowNotificationsThatOpenTheirTab() {
        val app = RuntimeEnvironment.getApplication()
        AppLauncher.launchIntent() // a returning install (onboarding seen)
        // the app is in the background, as when the host delivers a push
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null).apply {
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            }))
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // pushes arrive a second apart (the SDK tags each notification with the time it shows it)
        service.handleIntent(push("m-1", "BTC above 50,000", "alerts"))
        SystemClock.sleep(1000)
        service.handleIntent(push("m-2", "Your portfolio is up 5%", "portfolio"))
        SystemClock.sleep(1000)
        // the same message delivered twice is shown once
        service.handleIntent(push("m-1", "BTC above 50,000", "alerts"))

        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(2, shown.size)
        val titles = shown.map { it.extras.getString("android.title") }
        assertEquals(listOf("BTC above 50,000", "Your portfolio is up 5%"), titles.sortedBy { it!!.length })
        assertEquals(com.fenmetix.crypto.R.drawable.ic_notification, shown[0].smallIcon.resId) // the manifest's icon, not the system's

        for ((notification, tab) in shown.map { it to if (it.extras.getString("android.title")!!.startsWith("BTC")) R.id.home_nav_alerts else R.id.home_nav_portfolio }) {
            val open = shadowOf(notification.contentIntent).savedIntent
            val splash = AppLauncher.start(open.addCategory(Intent.CATEGORY_LAUNCHER)).get()
            val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
            assertEquals(tab, home.binding.bottomNavigation.selectedItemId)
            AppLauncher.closeAll()
        }
    }
}
