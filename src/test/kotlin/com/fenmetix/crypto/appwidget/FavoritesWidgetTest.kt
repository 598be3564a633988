package com.fenmetix.crypto.appwidget

import android.app.Activity
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.MathUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.coin_list.activity.FavoritesWidgetConfigureActivity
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
 * The favorites widget: placing it schedules its update job; the job fetches the account's favorites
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

    /**
     * The favorites widget's configure screen, which its provider info names and the host opens on the placed
     * widget: it loads the account's favorites (`v2/favorites`), and Add keeps them as the widget's record through
     * LambdaDispatcher kind 7 (its favorites branch), draws the widget with its favorites layout
     * and hands the id back.
     */
    @Test
    fun configureKeepsTheFavorites() {
        HomeTestSupport.startApp()
        val context = RuntimeEnvironment.getApplication()
        val device = "device:" + utils.AppPreferences.getUuid()
        BackendStub.backend!!.accounts.getOrPut(device) { Account(device) }.favorites.addAll(listOf("ethereum", "bitcoin"))
        val configure = context.resources.getXml(R.xml.favorites_widget_info).run {
            while (next() != org.xmlpull.v1.XmlPullParser.START_TAG) Unit
            getAttributeValue("http://schemas.android.com/apk/res/android", "configure")
        }
        assertEquals(FavoritesWidgetConfigureActivity::class.java.name, configure)

        val id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(FavoritesWidgetProvider::class.java, R.layout.app_widget_favorites)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(FavoritesWidgetConfigureActivity::class.java, intent).setup().get()
        val add = screen.findViewById<View>(R.id.btn_add_widget)
        HomeTestSupport.waitFor { add.isEnabled }
        add.performClick()
        HomeTestSupport.waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertEquals(listOf("bitcoin", "ethereum"), MathUtils.getWidget(id)!!.coins!!.map { it.identifier }.sorted())
        // the placed widget is drawn with the favorites layout (not the coin list's)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val placed = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id)
        assertEquals(View.VISIBLE, placed.findViewById<View>(R.id.label_favorites_widget_title).visibility)
        // the record goes with the widget, so a later test's widget of the same id starts without one
        MathUtils.deleteWidgets(context, intArrayOf(id))
    }
}
