/*
 * Opens the Converter from the More tab, or through a link, and checks conversion in both
 * directions, zero handling and a coin row added from the currency picker. It also checks the
 * fallback for a saved first coin that is no longer listed, and the calculator page. openConverter
 * waits until AppConfig2 holds coins before navigating. Picker results are read from the picker's
 * shadow and passed back to the converter by hand with receiveResult.
 */
package com.fenmetix.crypto.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.convertor.ConvertorActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** More tab -> Converter converts typed amounts with the stand-in's prices (BTC 64,250, ETH 3,120, SOL 148.5 USD). */
@RunWith(RobolectricTestRunner::class)
class ConverterTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    private fun openConverter(): ConvertorActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // The More tab is not opened until AppConfig2's coin map is filled, because the converted
        // values below depend on listed coins' prices.
        HomeTestSupport.idleUntil { AppConfig2.coinsById.isNotEmpty() }
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_converter).performClick()
        ShadowLooper.idleMainLooper()
        return AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as ConvertorActivity
    }

    @Test
    fun converterLinkOpensTheConverter() {
        // The launch intent carries a converter link. The splash passes it on, and the home then
        // records a ConvertorActivity start, which the assertion reads.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(android.net.Uri.parse("https://links.example/app/converter?source=converter"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        ShadowLooper.idleMainLooper()
        assertEquals(ConvertorActivity::class.java.name, AppLauncher.nextStarted(home)!!.component!!.className)
    }

    private fun EditText.type(text: String) {
        // The field is focused before its text is set, and the looper is idled afterwards, so any
        // posted recalculation has run before the other field is read.
        requestFocus()
        setText(text)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun typedAmountIsConvertedAndAddedCoinRowFollows() {
        val converter = openConverter()
        val first = converter.findViewById<EditText>(R.id.input_fragment_convertor_first_input)
        val second = converter.findViewById<EditText>(R.id.input_fragment_convertor_second_input)
        assertEquals("Bitcoin", converter.findViewById<TextView>(R.id.label_fragment_convertor_first_coin_name).text.toString())
        assertEquals("Ethereum", converter.findViewById<TextView>(R.id.label_fragment_convertor_second_coin_name).text.toString())

        first.type("2")
        // 2 BTC at 64,250 is 128,500 USD. Divided by ETH's 3,120, that gives 41.1858974..., shown
        // as 41.185897.
        assertEquals("41.185897", second.text.toString())
        // an amount of zero clears the other field instead of showing a converted 0
        first.type("0")
        assertEquals("", second.text.toString())
        second.type("100")
        // In the other direction, 100 ETH is 312,000 USD. Divided by 64,250, that gives
        // 4.856031128..., shown as 4.85603113.
        assertEquals("4.85603113", first.text.toString())

        // the toolbar's plus adds a coin row from the picker
        converter.findViewById<View>(R.id.action_activity_convertor_right).performClick()
        val pickerIntent = AppLauncher.nextStarted(converter)!!
        val picker = AppLauncher.start(pickerIntent).get() as SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(picker, "Solana (SOL)")
        val result = shadowOf(picker).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Hands the picker's OK result to the converter, as if the picker had finished.
        shadowOf(converter).receiveResult(pickerIntent, Activity.RESULT_OK, result)
        ShadowLooper.idleMainLooper()

        first.type("2")
        val rows = converter.findViewById<RecyclerView>(R.id.recycler_fragment_convertor)
        rows.measure(1080, 2000); rows.layout(0, 0, 1080, 2000)
        val row = rows.getChildAt(0)
        assertEquals("Solana", row.findViewById<TextView>(R.id.label_fragment_exchange_coin_name).text.toString())
        // The added Solana row follows the first field: 128,500 USD divided by 148.5 is
        // 865.3198..., shown as 865.32.
        assertEquals("865.32", row.findViewById<EditText>(R.id.input_fragment_convertor_exchange).text.toString())
    }

    @Test
    fun aSavedFirstCoinThatIsNoLongerListedFallsBackToBitcoin() {
        // A symbol that no listed coin has is saved as the first coin before the converter opens.
        com.fenmetix.crypto.util.UserPref.setUserSelectedFirstCoinConverter("GONE")
        val converter = openConverter()
        assertEquals("Bitcoin", converter.findViewById<TextView>(R.id.label_fragment_convertor_first_coin_name).text.toString())
        converter.findViewById<EditText>(R.id.input_fragment_convertor_first_input).type("2")
        assertEquals("41.185897", converter.findViewById<EditText>(R.id.input_fragment_convertor_second_input).text.toString())
    }

    @Test
    fun calculatorWorthOfAnInvestmentAtATargetPrice() {
        val converter = openConverter()
        val pager = converter.findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager_activity_convertor)
        // Page 1 of the pager is the calculator. Idling lets its views attach before they are
        // looked up.
        pager.currentItem = 1
        ShadowLooper.idleMainLooper()
        val invest = converter.findViewById<EditText>(R.id.input_fragment_coin_calc_invest_price)
        val target = converter.findViewById<EditText>(R.id.input_fragment_coin_calc_currency_goes)
        val worth = converter.findViewById<TextView>(R.id.label_fragment_coin_calc_worth_price)
        // no coin chosen yet: nothing is computed
        invest.setText("1000")
        target.setText("300")
        // With no coin chosen, the worth label holds only the currency sign.
        assertEquals("$", worth.text.toString())

        converter.findViewById<View>(R.id.action_fragment_coin_calc_select_coin).performClick()
        val pickerIntent = AppLauncher.nextStarted(converter)!!
        val picker = AppLauncher.start(pickerIntent).get() as SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(picker, "Solana (SOL)")
        // The result code and intent are passed on exactly as the picker's shadow recorded them.
        shadowOf(converter).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        // 1000 USD buys 1000 / 148.5 SOL, worth 300 each
        assertEquals("Solana", converter.findViewById<TextView>(R.id.action_fragment_coin_calc_select_coin).text.toString())
        // 1000 divided by 148.5 gives about 6.734 SOL. At 300 each that is 2020.20..., displayed
        // as $2,020.2.
        assertEquals("$2,020.2", worth.text.toString())
    }
}
