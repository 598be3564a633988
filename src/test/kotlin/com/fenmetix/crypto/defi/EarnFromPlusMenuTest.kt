/*
 * Drives the plus menu on Home into Earn, then checks the protocol list, its search, Aave's pools
 * page and a pool's safety-score overlay in one test. The path is launch intent, then splash, then
 * HomeActivity, then a wait for the coin cache and the session, then the HomeMivoLinFragment
 * dialog, then EarnActivity started from the intent Home recorded. Every list read goes through
 * names, which forces a layout first. Searches need the looper clock moved past the typing pause.
 * The safety card's expected position is worked out from the row's window location before the tap.
 */
package com.fenmetix.crypto.defi

import android.view.View
import android.view.ViewGroup
import app.analytics.dpToPixels
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.coins.AppConfig2
import app.ui.binding.EarnProtocolPoolsBinding
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.start.AppLauncher
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** From the plus menu: Earn lists the protocols, a search narrows them, a protocol opens its pools and a pool its safety checks. */
@RunWith(RobolectricTestRunner::class)
class EarnFromPlusMenuTest {

    @Before
    fun setUp() {
        // Runs before each test, so each one launches from a freshly started app.
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Reads each row's protocol name and falls back to the pool name view, so one helper serves
     * both the protocol list and the pools list.
     */
    private fun names(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_earn_protocol_name)?.text?.toString()
            ?: list.getChildAt(it).findViewById<TextView>(R.id.tv_earn_pool_name).text.toString() }
    }

    @Test
    fun earnRowListsProtocolsAndOpensOnesPools() {
        // The launch intent starts the splash screen; the next intent the splash starts is
        // HomeActivity's, and it is started in turn.
        val home = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.launchIntent()).get())!!).get() as HomeActivity
        // Waits for cached coins and a started session before the plus button is touched.
        AppLauncher.idleUntil { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.first { it is com.fenmetix.crypto.home.wallet.HomeMivoLinFragment }
            as com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_earn).performClick()
        // The dialog's Earn row only records the start; nextStarted hands back that intent, and
        // the test starts it itself.
        val earnIntent = AppLauncher.nextStarted(home)!!
        assertEquals(EarnActivity::class.java.name, earnIntent.component!!.className)

        val earn = AppLauncher.start(earnIntent).get() as EarnActivity
        val list = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolsFragment>().single()
        val binding = list.binding as FragmentEarnProtocolsBinding
        // Waits for all four protocols before the order is read.
        AppLauncher.idleUntil { (binding.protocolsRecyclerView.adapter?.itemCount ?: 0) == 4 }
        assertEquals(listOf("Marinade", "Venus", "Aave", "Lido"), names(binding.protocolsRecyclerView))

        // a search for a coin no protocol offers shows the no-results view; a stablecoin narrows the list
        binding.searchViewEarnProtocols.setSearchText("doge")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // typed text is searched after a half-second pause
        // The no-results view may show after the clock step, so the test polls for it rather than
        // asserting at once.
        AppLauncher.idleUntil { binding.containerNoSearchResults.visibility == View.VISIBLE }
        binding.searchViewEarnProtocols.setSearchText("usdt")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // "usdt" leaves only the two protocols that offer a tether pool, Venus and Aave, in that
        // order.
        AppLauncher.idleUntil { (binding.protocolsRecyclerView.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("Venus", "Aave"), names(binding.protocolsRecyclerView))
        assertEquals(View.GONE, binding.containerNoSearchResults.visibility)

        // the Aave row opens its pools on the page above the list
        binding.protocolsRecyclerView.getChildAt(1).performClick()
        // Lets the fragment transaction commit, so the detail fragment is in the manager when it
        // is looked up.
        ShadowLooper.idleMainLooper()
        val detail = earn.supportFragmentManager.fragments.filterIsInstance<EarnProtocolDetailFragment>().single()
        val pools = detail.binding as EarnProtocolPoolsBinding
        AppLauncher.idleUntil { (pools.poolsRecyclerView.adapter?.itemCount ?: 0) == 2 }
        assertEquals(listOf("ETH Aave", "USDT Aave"), names(pools.poolsRecyclerView))
        // nothing is staked yet: "with balance only" empties the list, and withdraw stays off
        assertEquals(false, pools.poolsRecyclerView.getChildAt(0).findViewById<View>(R.id.btn_earn_pool_withdraw).isEnabled)
        // a pool's safety score opens its checks, the card centred on the tapped row and raised 18 dp, shown once laid out;
        // the close mark hides them
        val safety = pools.poolsRecyclerView.getChildAt(0).findViewById<View>(R.id.layout_earn_pool_safety)
        // getLocationInWindow fills x and y; index 1 is the row's top in window pixels, taken
        // before the tap.
        val rowY = IntArray(2).also { safety.getLocationInWindow(it) }[1]
        val card = pools.safetyScoreView.binding.viewSafetyScore
        // For example, with the row at y 900 and a card 400 px high, the expected top margin is
        // 900 - 200 - 18 dp in pixels.
        val expectedTop = rowY - card.height / 2 - earn.dpToPixels(18)
        safety.performClick()
        // Each poll moves the clock 20 ms, so delayed posts run until the overlay turns visible
        // after layout.
        AppLauncher.idleUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); pools.safetyScoreView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, pools.safetyScoreView.visibility)
        // The card is placed through its top margin, so the margin is compared with the value
        // computed before the tap.
        assertEquals(expectedTop, (card.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        val checks = pools.safetyScoreView.findViewById<RecyclerView>(R.id.rv_safety_score)
        // Aave's ETH pool lists two safety checks.
        assertEquals(2, checks.adapter!!.itemCount)
        checks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        checks.layout(0, 0, 1080, 4000)
        // findViewHolderForAdapterPosition needs the layout above; position 1 is the second check.
        assertEquals("Upgradeable contract", checks.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.safetyName).text.toString())
        pools.safetyScoreView.findViewById<View>(R.id.iv_safety_score_close).performClick()
        // Close leaves the overlay INVISIBLE, not GONE, and this is checked right after the click
        // without idling.
        assertEquals(View.INVISIBLE, pools.safetyScoreView.visibility)
        // The toggle is the "with balance only" filter; with nothing staked it filters out every
        // pool.
        pools.toggle.performClick()
        // the adapter diffs the new list off the main thread
        AppLauncher.idleUntil { pools.poolsRecyclerView.adapter!!.itemCount == 0 }
        assertEquals(0, pools.poolsRecyclerView.adapter!!.itemCount)
    }
}
