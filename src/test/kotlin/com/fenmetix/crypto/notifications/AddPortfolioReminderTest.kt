package com.fenmetix.crypto.notifications

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.fenmetix.crypto.home.HomeActivity
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The "add your portfolio" reminder: WorkManager hands ShowAddPortfolioNotificationWorker its
 * input (the title scheduleAddPortfolioRemindNotification put under KEY_TITLE); the worker posts the
 * notification, whose tap opens HomeActivity on the Portfolio tab (index 3). A second reminder
 * replaces the first (one fixed id), and a reminder without a title still posts.
 */
@RunWith(RobolectricTestRunner::class)
class AddPortfolioReminderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** the parts of the host's parameters a plain Worker never touches */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(): T = null as T

    private fun run(title: String?): ListenableWorker.Result {
        val input = Data.Builder().apply { if (title != null) putString(KEY_TITLE, title) }.build()
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            { it.run() }, Dispatchers.Unconfined, unused(), unused(), unused(), unused()
        )
        return ShowAddPortfolioNotificationWorker(context, params).doWork()
    }

    @Test
    fun reminderOpensPortfolioTabAndReplacesTheLastOne() {
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))

        assertEquals(ListenableWorker.Result.success(), run("Add your first portfolio"))
        assertEquals(ListenableWorker.Result.success(), run("Your coins are waiting"))

        assertEquals(1, manager.allNotifications.size)
        val shown = manager.getNotification(573)
        assertEquals("Your coins are waiting", shown.extras.getCharSequence("android.title").toString())
        assertTrue(manager.notificationChannels.any { it.id == REMINDERS })
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, opens.component!!.className)
        assertEquals(3, opens.getIntExtra("EXTRA_KEY_TAB", -1))

        // no title in the input: the reminder still goes out, with no title
        assertEquals(ListenableWorker.Result.success(), run(null))
        assertEquals(null, manager.getNotification(573).extras.getCharSequence("android.title"))
    }
}
