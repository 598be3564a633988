package com.fenmetix.crypto.appwidget

import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetProvider
import com.fenmetix.crypto.appwidget.favorites.FavoritesWidgetUpdateService
import com.fenmetix.crypto.appwidget.favorites.MyRemoteViewsService
import com.fenmetix.crypto.home.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Account
import stubs.server.BackendStub

/**
 * J39 the favorites widget: placing it schedules its update job; the job fetches the account's favorites
 * from the backend stand-in and the widget's rows show them (name, price); a run while the backend is
 * down changes no row and schedules the next run.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesWidgetTest {

    @Test
    fun rowsShowTheFavorites() {
        HomeTestSupport.startApp()
        val context = RuntimeEnvironment.getApplication()
        val device = "device:" + utils.AppPreferences.getUuid()

        shadowOf(AppWidgetManager.getInstance(context)).createWidget(FavoritesWidgetProvider::class.java, R.layout.app_widget_favorites)
        val jobs = context.getSystemService(JobScheduler::class.java)
        assertEquals(1, jobs.allPendingJobs.size)

        val rows = Robolectric.buildService(MyRemoteViewsService::class.java).create().get()
            .onGetViewFactory(Intent(context, MyRemoteViewsService::class.java))
        rows.onCreate()
        fun run() = Robolectric.buildService(FavoritesWidgetUpdateService::class.java).create().get().also { it.onStartJob(null) }
        fun shown() = (0 until rows.count).map { i ->
            val row = rows.getViewAt(i).apply(context, FrameLayout(context))
            row.findViewById<TextView>(R.id.label_favorites_widget_name).text.toString()
        }

        HomeTestSupport.withBackendDown {
            val job = run()
            HomeTestSupport.idleUntil { shadowOf(job).isJobFinished }
        }
        rows.onDataSetChanged()
        assertEquals(emptyList<String>(), shown())
        assertEquals(1, jobs.allPendingJobs.size) // the next run is scheduled after the failure

        // the user's favorites, kept by the backend (started again above)
        BackendStub.backend!!.accounts.getOrPut(device) { Account(device) }.favorites.addAll(listOf("bitcoin", "ethereum"))
        val job = run()
        HomeTestSupport.waitFor { shadowOf(job).isJobFinished }
        shadowOf(android.os.Looper.getMainLooper()).idle() // the local broadcast is delivered on the main thread
        rows.onDataSetChanged()
        assertEquals(listOf("Bitcoin", "Ethereum"), shown())
        val price = rows.getViewAt(0).apply(context, FrameLayout(context)).findViewById<TextView>(R.id.label_favorites_widget_price)
        assert(price.text.startsWith("$"))
    }
}
