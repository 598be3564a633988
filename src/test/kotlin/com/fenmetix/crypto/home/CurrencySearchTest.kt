/*
 * Drives the app from launch through the More tab, Settings and Currency into the currency
 * chooser, then checks that its search bar filters the currency list. The full item count is
 * recorded once the list has loaded, so the final step can show that clearing the text brings
 * every row back. The main looper is idled after each change to the text, so the filtered result
 * reaches the adapter before anything is asserted.
 */
package com.fenmetix.crypto.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.ChooseCurrencyActivity
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** More > Settings > Currency: the search bar narrows the currencies (app.news.CallbackDispatcher kind 1). */
@RunWith(RobolectricTestRunner::class)
class CurrencySearchTest {

    @Test
    fun typedTextNarrowsTheCurrenciesAndClearingRestoresThem() {
        stubs.server.BackendStub.start()
        // Clears the currency holder's loaded flag before launch, so this run does not depend on a
        // previous test having loaded it.
        app.holders.CurrencyHelper.loaded = false
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_settings).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_settings_currency).performClick()
        val chooser = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as ChooseCurrencyActivity
        val list = chooser.findViewById<RecyclerView>(R.id.list_choose_currency)
        // Waits for more than two items, so `all` is counted from a loaded list rather than an
        // empty or partial one.
        AppLauncher.idleUntil { (list.adapter?.itemCount ?: 0) > 2 }
        val all = list.adapter!!.itemCount
        // A RecyclerView only creates child views after it is measured and laid out, so the list
        // is sized 40000 px tall to give every adapter item a visible child whose name can be
        // read.
        val rows = {
            list.measure(1080, 40000); list.layout(0, 0, 1080, 40000)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_item_currency_name).text.toString() }
        }

        val search = chooser.findViewById<CSSearchView>(R.id.search_choose_currency).input
        search.setText("Eu")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("EUR/€"), rows())
        search.setText("zzz")
        ShadowLooper.idleMainLooper()
        // Text matching no currency empties the adapter.
        assertEquals(0, list.adapter!!.itemCount)
        search.setText("")
        ShadowLooper.idleMainLooper()
        assertEquals(all, list.adapter!!.itemCount)
    }
}
