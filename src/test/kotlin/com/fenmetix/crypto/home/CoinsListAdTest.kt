package com.fenmetix.crypto.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.main.CoinsListFragment
import com.fenmetix.crypto.home.main.HomeFragment
import com.fenmetix.crypto.start.AppLauncher
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.adClicks

@RunWith(RobolectricTestRunner::class)
class CoinsListAdTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        BackendStub.backend!!.market.config.remove("list_ad")
        AppLauncher.closeAll()
    }

    private fun ad(id: String, priority: Int, title: String) = JsonParser.parseString(
        """{"i":"$id","t":"$title","st":"Trade with low fees","a":"https://ads.example/$id","at":"Open","lp":3,"bcd":"LEFT_RIGHT","priority":$priority,"isAd":true}""")

    /**
     * List ads: with two list ads in the backend's config, the markets home's coins tab shows the one of
     * higher priority over the list; a tap reports the click to the backend (counted for that ad) and opens the
     * ad's link. A click on an ad the config does not name is refused by the backend and counted nowhere.
     */
    @Test
    fun coinsTabShowsTheConfiguredListAdAndReportsItsClick() {
        val configured = JsonArray().apply { add(ad("ad-low", 1, "Low priority")); add(ad("ad-high", 5, "Exchange X")) }
        BackendStub.backend!!.market.config.add("list_ad", configured)
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        HomeTestSupport.waitFor { (ads.actions.AppGlobals.listAds.value as? app.ads2.ListAd)?.id == "ad-high" }

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        activity.findViewById<View>(R.id.action_new_home_see_all).performClick()
        ShadowLooper.idleMainLooper()
        val home = activity.supportFragmentManager.findFragmentById(R.id.content) as HomeFragment
        val tab = home.pagerAdapter.getFragment(0) as CoinsListFragment
        val container = tab.requireView().findViewById<View>(R.id.container_coins_list_ad)
        HomeTestSupport.waitFor { container.visibility == View.VISIBLE }
        assertEquals("Exchange X", container.findViewById<TextView>(R.id.label_coins_list_ad_title).text.toString())

        container.findViewById<View>(R.id.action_coins_list_ad).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://ads.example/ad-high", opened.dataString)
        HomeTestSupport.waitFor { BackendStub.backend!!.adClicks["ad-high"] == 1 }

        net.api.ApiClient.INSTANCE.trackAdClick("not-an-ad")
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        assertFalse(BackendStub.backend!!.adClicks.containsKey("not-an-ad"))
        assertEquals(mapOf("ad-high" to 1), BackendStub.backend!!.adClicks.toMap())

        // the list set up again, as a view made anew does: the coin manager still holds one listener for it
        val listeners = com.fenmetix.crypto.managers.CoinsManager::class.java.getDeclaredField("mListeners")
            .apply { isAccessible = true }.get(com.fenmetix.crypto.managers.CoinsManager.getInstance()) as List<*>
        val before = listeners.size
        tab.setupList()
        assertEquals(before, listeners.size)
    }
}
