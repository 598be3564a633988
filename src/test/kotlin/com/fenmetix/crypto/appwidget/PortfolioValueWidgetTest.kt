package com.fenmetix.crypto.appwidget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.portfolio.PortfolioValueWidgetProvider
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.PortfolioWidget
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The portfolio-value widget: widgets whose configuration stored a record show their portfolio's
 * name ("All" shows none), open the Portfolio tab when tapped and get a refresh scheduled; a widget with
 * no record yet is left alone; removing a widget stops its refresh and deletes its record. Its refresh alarm goes
 * to WidgetUpdateReceiver, which has the widget drawn again from its record.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioValueWidgetTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun store(id: Int, name: String) = DBHelper.executeTransaction { realm: Realm ->
        realm.copyToRealmOrUpdate(PortfolioWidget().apply { identifier = id; portfolio = "p-$id"; this.name = name; updateInterval = 30 })
    }

    @Test
    fun storedWidgetsShowTheirPortfolio() {
        HomeTestSupport.startApp()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // the configure screen stores the record before the widget's first update
        val main = manager.createWidget(PortfolioValueWidgetProvider::class.java, R.layout.widget_portfolio_value).also { store(it, "Main") }
        val all = manager.createWidget(PortfolioValueWidgetProvider::class.java, R.layout.widget_portfolio_value).also { store(it, "All") }
        val unconfigured = manager.createWidget(PortfolioValueWidgetProvider::class.java, R.layout.widget_portfolio_value)
        PortfolioValueWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(main, all, unconfigured))

        val mainName = manager.getViewFor(main).findViewById<TextView>(R.id.label_widget_portfolio_name)
        assertEquals("Main", mainName.text.toString())
        assertEquals(View.GONE, manager.getViewFor(all).findViewById<TextView>(R.id.label_widget_portfolio_name).visibility)
        assertEquals("", manager.getViewFor(unconfigured).findViewById<TextView>(R.id.label_widget_portfolio_name).text.toString())

        manager.getViewFor(main).findViewById<View>(R.id.item_portfolio_widget).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, opened.component!!.className)
        assertEquals(3, opened.getIntExtra("EXTRA_KEY_TAB", -1))
        assertEquals("p-$main", opened.getStringExtra("portfolioId")) // the portfolio HomeActivity selects

        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        assertEquals(2, alarms.scheduledAlarms.size)

        PortfolioValueWidgetProvider().onDeleted(context, intArrayOf(main))
        assertNull(DBHelper.getObject(PortfolioWidget::class.java, main))
        assertTrue(DBHelper.getObject(PortfolioWidget::class.java, all) != null)
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun theRefreshAlarmRedrawsTheWidget() {
        HomeTestSupport.startApp()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        // a widget the home screen placed (the host knows its provider)
        val id = 7
        manager.addBoundWidget(id, android.appwidget.AppWidgetProviderInfo().apply {
            provider = android.content.ComponentName(context, PortfolioValueWidgetProvider::class.java)
        })
        store(id, "Main")
        PortfolioValueWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf(id))
        store(id, "Savings") // the record changed since the widget was drawn
        // the system hands the provider's update to that provider alone; Robolectric to every provider whose filter matches
        shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.map { it.broadcastReceiver }
            .filter { it is android.appwidget.AppWidgetProvider && it !is PortfolioValueWidgetProvider }
            .forEach { context.unregisterReceiver(it) }
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        alarms.scheduledAlarms.single().operation!!.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Savings", manager.getViewFor(id).findViewById<TextView>(R.id.label_widget_portfolio_name).text.toString())
        assertEquals(1, alarms.scheduledAlarms.size) // the redraw keeps one refresh scheduled
    }
}
