package com.fenmetix.crypto.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.start.AppLauncher
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The config's top ad shows over the new home (NewHomeEventHandler kind 4) and its action opens the ad's link;
 * an ad for the coin page only is not shown on home. The header over the notable portfolios shows the discover
 * summary and its button follows its link (kind 17).
 */
@RunWith(RobolectricTestRunner::class)
class NewHomeTopAdTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        BackendStub.backend!!.market.config.remove("top_ad")
        AppLauncher.closeAll()
    }

    private fun topAd(text: String, positions: String) {
        BackendStub.backend!!.market.config.add("top_ad", JsonParser.parseString(
            """{"ut":"all","t":"$text","a":"https://ads.example/top","at":"Go","tc":"FFFFFF","bc":"112233","isAd":true,"p":[$positions],"ep":[],"priority":1}"""))
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        HomeTestSupport.waitFor { (ads.actions.AppGlobals.topAds.value as? app.ads2.TopAd)?.text == text }
    }

    @Test
    fun topAdAndDiscoverHeaderOpenTheirLinks() {
        topAd("Trade BTC", "\"h\"")
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val ad = home.findViewById<View>(R.id.top_ad_new_home)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals("Trade BTC", ad.findViewById<TextView>(R.id.label_top_ad_title).text.toString())
        // a browser for the ad's link (the home starts only links some app handles)
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://ads.example/top")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        ad.findViewById<View>(R.id.action_top_ad).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://ads.example/top", opened.dataString)
        // the tap is reported first (TopAdClickListener: the view's source, the link)
        val click = app.analytics.AnalyticsTracker.getFirebaseAnalytics()!!.events.last { it.key == "top_ad_click" }
        assertEquals("coin_details", click.value.getString("source"))
        assertEquals("https://ads.example/top", click.value.getString("link"))

        // an ad for the coin page only leaves the home without one
        topAd("Coin page only", "\"c\"")
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, ad.visibility)

        // The discover summary over the notable portfolios; its button posts its link to the home
        val header = home.findViewById<View>(R.id.layout_new_home_notable_header)
        HomeTestSupport.waitFor { header.visibility == View.VISIBLE }
        val button = home.findViewById<TextView>(R.id.action_new_home_notable_header)
        assertEquals("Explore", button.text.toString())
        button.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("https://portfolio-tracker.example/discover_type/exchanges", home.intent.dataString)
    }
}
