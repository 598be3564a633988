/*
 * Drives the app from launch through the home coin list, one coin's details and the exchange
 * picker sheet under Robolectric, then types a quote currency into the sheet's search row and
 * checks which exchange headers and pair rows remain. Every activity started is recorded in
 * `started` so tearDown can unwind them newest first, and await polls the main looper until a
 * condition holds. The expected result is taken from the unfiltered rows before searching, and the
 * comparison is repeated after a second layout pass.
 */
package com.fenmetix.crypto.coin

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The pair picker's search rule (app.callbacks2.CallbackDispatcher type 5). */
@RunWith(RobolectricTestRunner::class)
class PairPickerSearchTest {

    /**
     * Controllers of every activity this test starts, in start order. tearDown destroys them in
     * reverse, so an activity goes before the one that launched it.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        stubs.server.BackendStub.reset()
    }

    @After
    fun tearDown() {
        started.reversed().forEach { it.pause().stop().destroy() }
        // After destroying, the main looper is drained twenty times with 50 ms pauses (about one
        // second), so work posted by the destroyed activities runs before the next test.
        repeat(20) { Thread.sleep(50); org.robolectric.shadows.ShadowLooper.idleMainLooper() }
    }

    /**
     * Polls: runs queued main-looper tasks and returns once done() is true. Otherwise it fails
     * after 15 seconds, sleeping 50 ms between checks so background threads can deliver.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /**
     * Launches through AppLauncher and records the controller before handing back the activity, so
     * tearDown sees every launch.
     */
    private fun start(intent: android.content.Intent): Activity = AppLauncher.start(intent).also { started.add(it) }.get()

    /**
     * A quote currency no exchange name holds keeps, of each exchange, only its pairs in that quote (exchanges
     * without one drop out), and the filter stays when the list lays out again (its scrolling reloads the pairs).
     */
    @Test
    fun quoteSearchKeepsOnlyThatQuotesPairs() {
        val splash = start(AppLauncher.launchIntent())
        val home = start(AppLauncher.nextStarted(splash)!!) as HomeActivity
        await { (home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)?.adapter?.itemCount ?: 0) > 0 }
        val coins = home.findViewById<RecyclerView>(R.id.recycler_new_home_top_coins)
        // A RecyclerView creates children only after measure and layout. The 20000 px height lays
        // out every row, so getChildAt(0) exists.
        coins.measure(1080, 20000); coins.layout(0, 0, 1080, 20000)
        coins.getChildAt(0).performClick()
        val details = start(AppLauncher.nextStarted(home)!!)
        details.findViewById<View>(R.id.view_select_exchange).performClick()
        val picker = start(org.robolectric.Shadows.shadowOf(details).nextStartedActivityForResult.intent) as androidx.fragment.app.FragmentActivity
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val sheet = picker.supportFragmentManager.fragments
            .filterIsInstance<com.fenmetix.crypto.coin_details.exchange.PriveLiaFragment>().single()
        val adapter = sheet.adapter
        await { adapter.items.size > 3 }
        val rows = { adapter.items.filterIsInstance<app.privelia.PriveLiaListItem>() }
        val headers = { adapter.items.filterIsInstance<app.privelia.PriveLiaHeader>().map { it.exchangeName } }
        // Expected headers: the header exchange name of every unfiltered BTC/USDT row, in list
        // order. It is null for a row without a header.
        val withUsdt = rows().filter { it.pairTitle == "BTC/USDT" }.map { it.header?.exchangeName }

        val list = sheet.binding.recyclerView
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        (list.getChildAt(0) as com.fenmetix.crypto.search_bar.CSSearchView).setSearchText("usdt")
        await { headers() == withUsdt }
        // A second layout pass makes the list reload its pairs. The trivial await just drains the
        // looper once, so any reload lands before the asserts.
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        await { true }
        assertEquals(withUsdt, headers())
        // One BTC/USDT row must remain for each surviving header, and no other rows.
        assertEquals(withUsdt.map { "BTC/USDT" }, rows().map { it.pairTitle })
    }
}
