/*
 * Tests the per-coin alerts page, hosted alone through HomeTestSupport.host with a bitcoin Coin as
 * its argument. Each test first posts alerts or settings to the backend stub through
 * PortfolioTestSupport.api, then waits for the page to show them. Changes made on the page are
 * read back from every account that BackendStub.backend keeps. setUp runs startApp before reset,
 * and tearDown closes every activity before resetting again, so each test sees only what it
 * posted.
 */
package com.fenmetix.crypto.alerts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.SignificantCoinsManager
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/** The per-coin alerts page (CoinCustomAlertsFragment) lists one coin's alerts and switches one off. */
@RunWith(RobolectricTestRunner::class)
class CoinCustomAlertsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        // The reset runs after startApp, so the row and disabled counts below include only this
        // test's alerts.
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        BackendStub.reset()
    }

    /**
     * Flattens the alerts of all accounts into one list, so lookups by "coinId" or "disabled"
     * don't depend on which account holds an alert.
     */
    private fun keptAlerts() = BackendStub.backend!!.accounts.values.flatMap { it.alerts.values }

    @Test
    fun listsTheCoinsAlertsAndSwitchesOneOff() {
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":70000,"conditionType":0,"frequencyType":0}""")
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","percentChange":5,"conditionType":2,"frequencyType":1}""")
        // another coin's alert stays off this page
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"ethereum","priceChange":4000,"conditionType":1,"frequencyType":0}""")
        // Only the coin's id is set. The page must filter by "bitcoin", giving two rows of the
        // three posted alerts.
        val page = CoinCustomAlertsFragment().apply { arguments = Bundle().apply { putParcelable("EXTRA_KEY_COIN", Coin("bitcoin")) } }
        val host = HomeTestSupport.host(page)
        HomeTestSupport.waitFor { (page.binding.recyclerCustomAlerts.adapter?.itemCount ?: 0) == 2 }
        val list = page.binding.recyclerCustomAlerts
        // An exact 1080x1920 measure and layout makes the RecyclerView create its row views;
        // without it childCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Sorted because row order isn't asserted; "Increased by 5%" sorts before "More than
        // 70,000 USD".
        val conditions = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.alert_row_condition).text.toString() }.sorted()
        assertEquals(2, conditions.size)
        assertEquals(listOf("Increased by 5%", "More than 70,000 USD"), conditions)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.switch_significant_change).visibility)

        // Child 0 may be either bitcoin alert. The checks below need only that exactly one alert
        // ends up disabled and that it is bitcoin's.
        list.getChildAt(0).findViewById<SwitchCompat>(R.id.alert_row_switch).performClick()
        HomeTestSupport.waitFor { keptAlerts().count { it["disabled"] == true } == 1 }
        assertEquals("bitcoin", keptAlerts().single { it["disabled"] == true }["coinId"])

        // the significant-change switch: SignificantCoinChangeJob posts it for this coin
        val kept = { BackendStub.backend!!.accounts.values.firstNotNullOfOrNull { it.settings["significant-coin"] as? Map<*, *> } }
        host.findViewById<android.widget.CompoundButton>(R.id.switch_significant_change).performClick()
        // kept takes the first account whose settings hold a "significant-coin" map, or null until
        // the post lands.
        HomeTestSupport.waitFor { kept()?.get("significantEnabled") == true }
        assertEquals("bitcoin", kept()!!["coinId"])

        // the page's view made again (as back from the back stack): a tapped alert's form still reloads the list on return
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        // commitNow on both detach and attach destroys and rebuilds the view at once, so the waits
        // below read the new binding.
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        HomeTestSupport.waitFor { (page.binding.recyclerCustomAlerts.adapter?.itemCount ?: 0) == 2 }
        // Pending backend calls end before the click, so a late list answer can't rebind the row
        // being tapped.
        PortfolioTestSupport.awaitCalls()
        page.binding.recyclerCustomAlerts.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        page.binding.recyclerCustomAlerts.getChildAt(0).findViewById<View>(R.id.alert_row_container).performClick()
        ShadowLooper.idleMainLooper()
        // The tap starts the form for a result; receiveResult needs that request's intent to route
        // the answer back to the page.
        val form = shadowOf(host).nextStartedActivityForResult
        // A third bitcoin alert lands on the backend before the result arrives, so a count of 3
        // can only come from the page reloading on RESULT_OK.
        PortfolioTestSupport.api("POST", "v3/alerts", """{"coinId":"bitcoin","priceChange":60000,"conditionType":1,"frequencyType":0}""")
        shadowOf(host).receiveResult(form.intent, Activity.RESULT_OK, Intent())
        HomeTestSupport.waitFor { page.binding.recyclerCustomAlerts.adapter!!.itemCount == 3 }
        assertEquals(3, page.binding.recyclerCustomAlerts.adapter!!.itemCount)
    }

    /** The significant-change switch is on for a coin the backend lists among its notified coins (a JSON array of ids). */
    @Test
    fun significantSwitchShowsTheBackendsCoinList() {
        // the manager keeps the first list it loads: start without one
        SignificantCoinsManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // The setting is posted before the page exists, so the manager, cleared above, loads a
        // list that already names bitcoin.
        PortfolioTestSupport.api("POST", "v2/settings/significant-coin", """{"coinId":"bitcoin","significantEnabled":true}""")
        val page = CoinCustomAlertsFragment().apply { arguments = Bundle().apply { putParcelable("EXTRA_KEY_COIN", Coin("bitcoin")) } }
        val host = HomeTestSupport.host(page)
        // The switch state arrives asynchronously, so the test polls until it is checked before
        // asserting.
        HomeTestSupport.waitFor { host.findViewById<android.widget.CompoundButton>(R.id.switch_significant_change).isChecked }
        assertEquals(true, host.findViewById<android.widget.CompoundButton>(R.id.switch_significant_change).isChecked)
    }
}
