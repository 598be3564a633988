/*
 * Checks that a pull-down on the Earn protocols page, and then on Venus's pools page, fetches
 * again and shows the changed server data. The test edits the shared earnProtocols JSON in place.
 * Adding a third Venus pool moves Venus to the top of the protocol list, and removing that pool
 * again brings Venus's page back to two pools. The data outlives the test, so tearDown trims Venus
 * back to two pools. pull calls the SwipeRefreshLayout's listener directly instead of simulating a
 * drag.
 */
package com.fenmetix.crypto.defi

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.coins.AppConfig2
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.start.AppLauncher
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.earnProtocols

/** Home > plus > Earn: pulling either earn page down asks the stand-in again (home.filter.timeframe.LazyAction kinds 16 and 14). */
@RunWith(RobolectricTestRunner::class)
class EarnRefreshTest {

    /**
     * Looks Venus up in earnProtocols on every call; Gson's getAsJsonArray returns the array held
     * inside that object, so adding or removing pools here changes earnProtocols itself.
     */
    private fun venusPools() = earnProtocols.first { it.get("id").asString == "venus" }.getAsJsonArray("pools")

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        // Drops every pool past the first two, so a pool added by a failed run does not leak into
        // later tests.
        while (venusPools().size() > 2) venusPools().remove(2)
        PortfolioTestSupport.finish()
    }

    /** The listener a pull down calls. */
    private fun pull(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").also { it.isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    private fun RecyclerView.names(): List<String> {
        // Forces a layout so the row views exist before their names are read.
        EarnSheetPath.layOut(this)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_earn_protocol_name).text.toString() }
    }

    @Test
    fun pullingDownShowsTheFreshAnswer() {
        EarnSheetPath.wallet("Wallet", "0x52908400098527886E0F7030069857D2E4169EE7")
        // Starts the launch intent, then the HomeActivity intent that the splash screen records.
        val home = PortfolioTestSupport.start(AppLauncher.nextStarted(PortfolioTestSupport.start(AppLauncher.launchIntent()))!!) as HomeActivity
        waitUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.first { it is HomeMivoLinFragment } as HomeMivoLinFragment
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_earn).performClick()
        val earn = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as EarnActivity
        val binding = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single().binding as FragmentEarnProtocolsBinding
        val protocols = binding.protocolsRecyclerView
        // Waits until all four protocols are listed before the starting order is checked.
        waitUntil { (protocols.adapter?.itemCount ?: 0) == 4 }
        assertEquals(listOf("Marinade", "Venus", "Aave", "Lido"), protocols.names())

        // The stand-in's Venus gains an 8% pool: pulled down, the list puts Venus first.
        venusPools().add(JsonParser.parseString("""{"coin": "ethereum", "apy": 8.0, "tvl": 1000}"""))
        // Only a refresh shows the added pool; the list stays as it was until the pull.
        pull(binding.protocolRefreshLayout)
        // The fresh answer arrives asynchronously; firstOrNull copes with a list that has no rows
        // between updates.
        waitUntil { protocols.names().firstOrNull() == "Venus" }
        assertEquals(listOf("Venus", "Marinade", "Aave", "Lido"), protocols.names())

        // Venus's page lists its three pools; with the new pool gone again, pulled down it lists two.
        protocols.getChildAt(0).performClick()
        // Commits the fragment transaction, so the detail fragment can be found.
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = detail.binding as EarnProtocolPoolsBinding
        // Three pools means the page was loaded after the pool was added above.
        waitUntil { detail.viewModel.loading.value == false && (pools.poolsRecyclerView.adapter?.itemCount ?: 0) == 3 }
        // Index 2 is the pool added above; the original two stay in place.
        venusPools().remove(2)
        pull(pools.poolsRefreshLayout)
        // Both conditions are needed: the count alone can be read from the page as it was before
        // the refresh finished.
        waitUntil { detail.viewModel.loading.value == false && (pools.poolsRecyclerView.adapter?.itemCount ?: 0) == 2 }
        // The view model's pool list agrees with what the adapter shows.
        assertEquals(2, detail.viewModel.pools.value!!.size)
    }
}
