/*
 * Opens the coin picker with the same loader as the drag test, and checks that the first load has
 * rows and a hidden empty view. A search for "zzqx" must show the empty view and clear the coin
 * list. A search for "sol" must bring Solana back and hide the empty view.
 * CurrencyPickerSupport.pick then taps Solana's row, and the result intent is read back with
 * getSelectedCoin.
 */
package com.fenmetix.crypto.select_currency

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Coin picker (as the plus menu's "add manually" opens it): the coins and currencies load, a search for a name
 * nothing has shows the empty state, a search for "sol" lists Solana, whose row is handed back.
 */
@RunWith(RobolectricTestRunner::class)
class SelectCurrencyTest {

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun aSearchNarrowsTheCoinsAndTheRowPickedIsReturned() {
        val intent = SelectCurrencyActivity.createIntent(RuntimeEnvironment.getApplication(), UserCurrenciesAndBaseListLoader(), true)
        val picker = PortfolioTestSupport.start(intent) as SelectCurrencyActivity
        CurrencyPickerSupport.await(picker, "Bitcoin (BTC)")
        // More than two rows, so the later searches are seen to narrow the list.
        assertTrue(CurrencyPickerSupport.labels(picker).size > 2)
        val empty = picker.findViewById<View>(R.id.select_currency_empty)
        assertEquals(View.GONE, empty.visibility)

        val search = picker.findViewById<EditText>(R.id.select_currency_search)
        search.setText("zzqx")
        // The filter applies asynchronously; idleUntil waits up to about 5 s for the empty view.
        AppLauncher.idleUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, empty.visibility)
        // labels reads picker.coins, so an empty list means the filter emptied the data itself,
        // not just the view.
        assertEquals(emptyList<String>(), CurrencyPickerSupport.labels(picker))

        search.setText("sol")
        CurrencyPickerSupport.await(picker, "Solana (SOL)")
        assertEquals(View.GONE, empty.visibility)
        // pick moves the position past any header or add-transaction rows before it taps.
        CurrencyPickerSupport.pick(picker, "Solana (SOL)")
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("Solana", SelectCurrencyActivity.getSelectedCoin(shadowOf(picker).resultIntent)!!.name)
    }
}
