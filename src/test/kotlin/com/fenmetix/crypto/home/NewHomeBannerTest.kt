package com.fenmetix.crypto.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.start.AppLauncher
import com.google.gson.JsonArray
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

@RunWith(RobolectricTestRunner::class)
class NewHomeBannerTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        BackendStub.backend!!.market.config.remove("list_ad")
        BackendStub.backend!!.market.config.remove("tbpb")
        AppLauncher.closeAll()
    }

    private fun ad(id: String, priority: Int, title: String, excluded: String = "none") = JsonParser.parseString(
        """{"i":"$id","t":"$title","st":"Trade with low fees","a":"https://ads.example/$id","at":"Open","lp":3,"bcd":"LEFT_RIGHT","priority":$priority,"isAd":true,"ep":["$excluded"]}""")

    private fun loadConfig(listAd: String) {
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        HomeTestSupport.waitFor { (ads.actions.AppGlobals.listAds.value as? app.ads2.ListAd)?.id == listAd }
    }

    /**
     * Ads and the promo button: with two list ads and a promo button in the backend's config, the new home's
     * banner shows the ad of higher priority, its button opens the ad's link, and the header's promo icon posts
     * its link to the home; an ad excluded for an app installed here (this one) hides the banner.
     */
    @Test
    fun newHomeShowsTheConfiguredBannerAndPromoButton() {
        val config = BackendStub.backend!!.market.config
        config.add("list_ad", JsonArray().apply { add(ad("ad-low", 1, "Low priority")); add(ad("ad-high", 5, "Exchange X")) })
        config.add("tbpb", JsonParser.parseString("""[{"id":"promo-1","iul":"https://img.example/promo.png","iud":"https://img.example/promo.png","ev":"promo_clicked","dlu":"https://portfolio-tracker.example/pricing"}]"""))
        loadConfig("ad-high")
        HomeTestSupport.waitFor { ads.actions.AppGlobals.topBarPromo.value?.id == "promo-1" }

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val banner = activity.findViewById<View>(R.id.new_home_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Exchange X", banner.findViewById<TextView>(R.id.label_ad_title).text.toString())
        assertEquals("Trade with low fees", banner.findViewById<TextView>(R.id.label_new_home_banner_subtitle).text.toString())
        assertEquals(View.GONE, banner.findViewById<View>(R.id.container_ads_new_home_big_image).visibility)

        // a browser for the ad's link (the home starts only links some app handles)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://ads.example/ad-high")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        banner.findViewById<View>(R.id.action_ad).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://ads.example/ad-high", opened.dataString)

        activity.findViewById<View>(R.id.iv_new_home_loyalty_icon).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("https://portfolio-tracker.example/pricing", activity.intent.dataString)

        // an ad the config excludes for an installed app (this one) is not shown
        config.add("list_ad", JsonArray().apply { add(ad("ad-excluded", 9, "Hidden", activity.packageName)) })
        loadConfig("ad-excluded")
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)
    }

    /**
     * A banner served as a web page shows only once the page reports its ad (`adStatus` true through the bridge);
     * a message that is not a status is ignored, and once validated the load timeout no longer hides it. A page
     * that never answers is hidden when the timeout ends.
     */
    @Test
    fun webPageBannerShowsOnlyOnceItsPageReportsTheAd() {
        val config = BackendStub.backend!!.market.config
        val page = JsonParser.parseString("""{"i":"ad-web","t":"Web","a":"https://ads.example/ad-web","priority":3,"bcd":"LEFT_RIGHT","isAd":true,"awu":"https://ads.example/page"}""")
        config.add("list_ad", JsonArray().apply { add(page) })
        loadConfig("ad-web")

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        val banner = activity.findViewById<View>(R.id.new_home_banner)
        val web = activity.findViewById<com.fenmetix.crypto.ads.WebViewAd>(R.id.web_view_new_home_banner)
        assertEquals(View.GONE, banner.visibility)
        web.handleMessage("not a status")
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)
        web.handleMessage("""{"type":"adStatus","status":true}""")
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, banner.findViewById<View>(R.id.container_ads_new_home_webview).visibility)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        assertEquals(View.VISIBLE, banner.visibility)

        // a page that never answers: hidden when the timeout ends
        web.setupWebView("https://ads.example/silent")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        assertEquals(View.GONE, banner.visibility)
    }
}
