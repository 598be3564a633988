/*
 * Creates a portfolio-value widget through the shadow AppWidgetManager, starts its configure
 * activity with that id, and makes every choice by clicking a row whose activity-for-result
 * request is replayed in a real ValuePickerActivity. The picker's result is then fed back into the
 * screen, so the labels change only through its result handling. The create click is followed at
 * once by reads of the Realm record, the activity result and the scheduled alarms, with no waiting
 * in between.
 */
package com.fenmetix.crypto.appwidget

import android.app.Activity
import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.activities.ValuePickerActivity
import com.fenmetix.crypto.appwidget.portfolio.PortfolioValueConfigActivity
import com.fenmetix.crypto.appwidget.portfolio.PortfolioValueWidgetProvider
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.PortfolioWidget
import com.fenmetix.crypto.models_kt.PortfolioKt
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The portfolio-value widget's configure screen, as the host opens it when the widget is placed:
 * the user picks a portfolio and an interval in the value picker (a cancelled pick changes nothing),
 * and "create" keeps the widget's record, schedules its refresh and hands the id back to the host.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioValueConfigTest {

    /**
     * A null position sends back a cancelled result. Any other value clicks that row in the picker
     * and forwards the picker's own result code and intent.
     */
    private fun Activity.pick(viewId: Int, position: Int?) {
        findViewById<android.view.View>(viewId).performClick()
        // The click must have started an activity for result; otherwise this is null and the next
        // line throws.
        val request = shadowOf(this).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ValuePickerActivity::class.java, request.intent).setup().get()
        if (position == null) {
            // The picker built above is left unused here, and the screen gets no data intent.
            shadowOf(this).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            return
        }
        // The cast expects the picker's content root to be a ListView; any other layout fails here
        // with a ClassCastException.
        val list = picker.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, position, position.toLong())
        // receiveResult pairs the result with the request intent, which routes it into the
        // screen's onActivityResult.
        shadowOf(this).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun configureStoresTheWidget() {
        HomeTestSupport.startApp()
        // Both portfolios are written before the screen opens, so the picker can list them.
        DBHelper.executeTransaction { realm: Realm ->
            realm.copyToRealmOrUpdate(PortfolioKt(identifier = "p-main", name = "Main"))
            realm.copyToRealmOrUpdate(PortfolioKt(identifier = "p-save", name = "Savings"))
        }
        // the host places the widget, then opens its configure screen with the new id
        val id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
            .createWidget(PortfolioValueWidgetProvider::class.java, R.layout.widget_portfolio_value)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(PortfolioValueConfigActivity::class.java, intent).setup().get()

        // Position 2 is the row the next assertion expects to read Savings, and its id p-save is
        // what the record must keep.
        screen.pick(R.id.action_select_portfolio, 2)
        assertEquals("Savings", screen.findViewById<TextView>(R.id.label_portfolio).text.toString())
        screen.pick(R.id.action_select_update_interval, null) // cancelled: stays at 2 minutes
        assertEquals("2 minutes", screen.findViewById<TextView>(R.id.label_interval).text.toString())
        // Row 3 must read "30 minutes" on screen and be kept as the integer 30.
        screen.pick(R.id.action_select_update_interval, 3)
        assertEquals("30 minutes", screen.findViewById<TextView>(R.id.label_interval).text.toString())
        screen.pick(R.id.action_select_background_color, 0)

        screen.findViewById<android.view.View>(R.id.action_create).performClick()
        // The record is read straight after the click, so the create click must store it on the
        // main thread before returning.
        val kept = DBHelper.getPortfolioWidgetById(id)
        assertEquals("p-save", kept.portfolio)
        assertEquals(30, kept.updateInterval)
        assertEquals(R.drawable.widget_background_white, kept.backgroundRes)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        // Exactly one alarm is expected: the refresh scheduled for this single widget.
        assertEquals(1, alarms.scheduledAlarms.size)
    }
}
