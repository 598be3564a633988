/*
 * Checks how the home search draws its result rows: a public wallet found by the search shows a
 * 24h profit area ending in a percent sign, while a coin row hides that area. A wallet with a name
 * matching "bit" is added to another account in the backend stub before launch, so the search can
 * return it. `row` finds a result by its name label after laying the list out.
 */
package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.Portfolio
import java.util.concurrent.TimeUnit

/** The home search's result rows on MultiTypeViewHolder (view type 24). */
@RunWith(RobolectricTestRunner::class)
class HomeSearchRowsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // The stub is reset after the app starts, so portfolios added by earlier tests do not show
        // up in the search results.
        BackendStub.reset()
    }

    /**
     * Section titles are bare TextViews, so they are skipped; the first other child whose name
     * label equals `name` is returned, or null if none matches. A tall layout makes sure every
     * item has a child.
     */
    private fun row(list: RecyclerView, name: String): View? {
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it !is TextView && it.findViewById<TextView>(R.id.label_search_item_name).text == name }
    }

    /** A wallet result shows its 24h profit beside its name; a coin result has no profit area. */
    @Test
    fun walletRowsShowTheirProfitAndCoinRowsNone() {
        // The wallet belongs to an account other than this device's, so it can only be reached as
        // a public search result.
        val owner = BackendStub.backend!!.accounts.getOrPut("device:other") { stubs.server.Account("device:other") }
        owner.portfolios["w1"] = Portfolio("w1", "Bitbox savings", "public", 0, 0).apply { walletAddress = "0xCAFE02" }
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_home_search)
        // Waits for the list shown on opening before typing, so the typed search replaces a loaded
        // list.
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        activity.findViewById<CSSearchView>(R.id.search_view_new_home_search).setSearchText("bit")
        // Advances the main looper 350 ms so the delayed search for the typed text runs before the
        // test waits for the wallet row.
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS)
        HomeTestSupport.idleUntil { row(list, "Bitbox savings") != null }

        val wallet = row(list, "Bitbox savings")!!
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.layout_search_item_profit).visibility)
        assertTrue(wallet.findViewById<TextView>(R.id.label_search_item_profit_percent).text.endsWith("%"))
        val coin = row(list, "Bitcoin")!!
        // A coin row keeps its profit area GONE rather than INVISIBLE, so it takes no space.
        assertEquals(View.GONE, coin.findViewById<View>(R.id.layout_search_item_profit).visibility)
    }
}
