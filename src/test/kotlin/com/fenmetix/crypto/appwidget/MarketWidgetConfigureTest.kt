package com.fenmetix.crypto.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appwidget.totalmarket.loadWidgetData
import app.values.CoinPropertyUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.market.MarketWidgetConfigureActivity
import com.fenmetix.crypto.appwidget.market.TotalMarketWidgetProvider
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.UserSettings
import format.CurrencyFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/**
 * The total-market widget's configure screen, as the host opens it when the widget is placed (the first
 * commit's BaseAddWidgetFragment and TotalMarketWidgetViewModel): with the backend down Add stays off and the
 * screen says so; with the totals loaded the background comes from the value picker, and Add keeps the
 * widget with the stand-in's totals and hands its id back.
 */
@RunWith(RobolectricTestRunner::class)
class MarketWidgetConfigureTest {

    private fun open(id: Int): Activity {
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        return Robolectric.buildActivity(MarketWidgetConfigureActivity::class.java, intent).setup().get()
    }

    private fun RecyclerView.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun configureKeepsTheWidgetWithTheMarketTotals() {
        HomeTestSupport.startApp()
        val context = RuntimeEnvironment.getApplication()
        val id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(TotalMarketWidgetProvider::class.java, R.layout.app_widget_total_market)

        // backend down: no totals, Add stays off, the screen says so
        HomeTestSupport.withBackendDown {
            val failed = open(id)
            HomeTestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "The market totals could not be loaded. Try again later." }
            assertFalse(failed.findViewById<View>(R.id.btn_add_widget).isEnabled)
            failed.finish()
        }

        val screen = open(id)
        val add = screen.findViewById<View>(R.id.btn_add_widget)
        HomeTestSupport.waitFor { add.isEnabled }
        assertEquals("Total market widget", screen.findViewById<TextView>(R.id.tv_add_widget_title).text.toString())
        val rows = screen.findViewById<RecyclerView>(R.id.rv_add_widget_actions).apply { layOut() }
        assertEquals(1, rows.adapter!!.itemCount)
        fun value() = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_talte_dex_action_value).text.toString()
        assertEquals("Dark", value())

        // the background row offers the backgrounds; light is picked
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val picker = (screen as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<WidgetValuePickerFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.rv_value_picker).apply { layOut() }
        assertEquals(3, list.adapter!!.itemCount)
        val light = (0 until 3).first { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_widget_value_name).text == "light" }
        // the names take room in their rows (the rows are inflated without a parent: no 0dp label)
        assertTrue(list.findViewHolderForAdapterPosition(light)!!.itemView.findViewById<TextView>(R.id.tv_widget_value_name).width > 0)
        list.findViewHolderForAdapterPosition(light)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        rows.layOut()
        assertEquals("Light", value())

        assertNull(CoinPropertyUtils.loadWidgetData(id))
        add.performClick()
        val kept = CoinPropertyUtils.loadWidgetData(id)!!
        assertEquals("widget_background_white", kept.themeName)
        // the stand-in's totals: its coins' market caps summed
        val global = BackendStub.backend!!.market.global()
        assertEquals((global["marketCap"] as Double).toLong(), kept.marketCap)
        assertEquals(global["btcDominance"] as Double, kept.dominance, 1e-9)
        val shadow = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(id, shadow.resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(screen.isFinishing)

        // Add draws the widget from what was kept (updateTotalMarketWidget)
        fun drawn(view: Int) = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById<TextView>(view)?.text?.toString()
        HomeTestSupport.waitFor { drawn(R.id.change1h) == CurrencyFormatter.formatPercent(kept.change1h, true) }
        // the amount in the user's currency (its sign comes with the currency list, which may still be loading)
        val cap = CurrencyFormatter.formatCurrency(kept.marketCap * UserSettings.get()!!.getRate(null), null)
        assertEquals(cap.replace("$", ""), drawn(R.id.marketCap)!!.replace("$", ""))
        assertEquals("Total market cap", drawn(R.id.marketCapLabel))
    }
}
