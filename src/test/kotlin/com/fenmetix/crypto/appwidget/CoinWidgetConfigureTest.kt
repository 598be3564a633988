package com.fenmetix.crypto.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.appwidget.coin.TalteDexConfigureActivity
import com.fenmetix.crypto.appwidget.coin.TalteDexProvider
import com.fenmetix.crypto.appwidget.coin.TalteDexUpdateService
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerFragment
import com.fenmetix.crypto.coin_details.exchange.PriveLiaActivity
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.TalteDex
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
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

/**
 * The single-coin widget's configure screen, as the host opens it when the widget is placed: the pair row
 * before a coin is picked only asks for a coin; the coin comes from the coin picker, the pair from the coin's
 * exchange pairs, the background from the value picker sheet; Add keeps the widget's record, has it drawn and priced, and
 * hands the id back to the host.
 */
@RunWith(RobolectricTestRunner::class)
class CoinWidgetConfigureTest {

    private fun Activity.row(index: Int): View =
        findViewById<ViewGroup>(R.id.layout_talte_dex_actions).getChildAt(index)

    private fun Activity.value(index: Int) =
        row(index).findViewById<TextView>(R.id.tv_talte_dex_action_value).text.toString()

    @Test
    fun configureKeepsAndDrawsTheWidget() {
        HomeTestSupport.startApp()
        val context = RuntimeEnvironment.getApplication()
        val id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(TalteDexProvider::class.java, R.layout.widget_coin)
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(TalteDexConfigureActivity::class.java, intent).setup().get()
        val shadow = shadowOf(screen)
        assertEquals(3, screen.findViewById<ViewGroup>(R.id.layout_talte_dex_actions).childCount)
        assertFalse(screen.findViewById<View>(R.id.btn_talte_dex_add).isEnabled)

        // the pair before the coin: nothing opens, the screen asks for a coin
        screen.row(1).performClick()
        assertNull(shadow.nextStartedActivityForResult)
        assertEquals("Pick a coin first", ShadowToast.getTextOfLatestToast())

        // the coin picker returns Ethereum
        screen.row(0).performClick()
        val coinRequest = shadow.nextStartedActivityForResult
        assertEquals(SelectCurrencyActivity::class.java.name, coinRequest.intent.component!!.className)
        val ethereum = Coin().apply { identifier = "ethereum"; symbol = "ETH"; name = "Ethereum" }
        shadow.receiveResult(coinRequest.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_CURRENCY", ethereum))
        assertEquals("Ethereum", screen.value(0))
        assertTrue(screen.findViewById<View>(R.id.btn_talte_dex_add).isEnabled)

        // the coin's pairs: Binance's ETH/USDT
        screen.row(1).performClick()
        val pairRequest = shadow.nextStartedActivityForResult
        assertEquals(PriveLiaActivity::class.java.name, pairRequest.intent.component!!.className)
        val pair = PriveLia().apply { exchange = "Binance"; toCurrency = "USDT"; price = 3120.5 }
        shadow.receiveResult(pairRequest.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_KEY_EXCHANGE", pair))
        assertEquals("Binance, ETH/USDT", screen.value(1))

        // the light background, from the picker sheet: one row per background, the current one checked
        screen.row(2).performClick()
        ShadowLooper.idleMainLooper()
        val picker = (screen as FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<WidgetValuePickerFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.rv_value_picker)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)
        val checked = (0 until 3).filter { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.iv_widget_value_check).visibility == View.VISIBLE }
        assertEquals(1, checked.size)
        val light = (0 until 3).first { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_widget_value_name).text == "light" }
        list.findViewHolderForAdapterPosition(light)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(picker.isAdded)
        assertEquals("Light", screen.value(2))

        screen.findViewById<View>(R.id.btn_talte_dex_add).performClick()
        val kept = DBHelper.getObject(TalteDex::class.java, id)!!
        assertEquals("ethereum", kept.coin.identifier)
        assertEquals("Binance", kept.exchange)
        assertEquals("USDT", kept.priveLia)
        assertEquals(R.drawable.widget_background_white, kept.backgroundRes)
        assertEquals("3,120.50 USDT", kept.lastPrice)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        assertEquals(id, shadow.resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(screen.isFinishing)
        // the update service the screen asked for draws the placed widget from its record
        val update = Robolectric.buildService(TalteDexUpdateService::class.java).create().get()
        TalteDexUpdateService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(update, Intent().putExtra("WIDGET_ID_KEY", id))
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        HomeTestSupport.waitFor { manager.getViewFor(id).findViewById<TextView>(R.id.label_coin_widget_name).text.toString() == "Ethereum" }

        // opened again for the placed widget: the stored pair shows and is kept when added unchanged
        val again = Robolectric.buildActivity(TalteDexConfigureActivity::class.java, intent).setup().get()
        assertEquals("Binance, ETH/USDT", again.value(1))
        again.findViewById<View>(R.id.btn_talte_dex_add).performClick()
        val keptAgain = DBHelper.getObject(TalteDex::class.java, id)!!
        assertEquals("Binance", keptAgain.exchange)
        assertEquals("USDT", keptAgain.priveLia)
    }
}
