package com.fenmetix.crypto.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.start.AppLauncher
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

@RunWith(RobolectricTestRunner::class)
class NewHomePageAdTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        BackendStub.backend!!.market.config.remove("hp_ad")
        BackendStub.backend!!.market.config.remove("cnz")
        paywall.PurchaseSource.setPurchaseSource(null)
        AppLauncher.closeAll()
    }

    private fun loadAd(id: String, title: String, paid: Boolean) {
        BackendStub.backend!!.market.config.add("hp_ad", JsonParser.parseString(
            """{"i":"$id","t":"$title","st":"Staking rewards","a":"https://ads.example/$id","isAd":$paid,"isc":true,"priority":2}"""))
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        HomeTestSupport.waitFor { (ads.actions.AppGlobals.hpAds.value as? app.ads2.HomePageAd)?.id == id }
        ShadowLooper.idleMainLooper()
    }

    /**
     * The home page ad slot: the config's house ad shows on the new home, and a tap on it follows no link (only a
     * paid ad does); the next config's paid ad replaces it, a tap follows its link; its close button hides it and
     * a later config keeps it hidden.
     */
    @Test
    fun homePageAdShowsTheConfiguredAdAndFollowsOnlyAPaidOne() {
        loadAd("hp-house", "Invite friends", paid = false)
        val activity = startHome()
        val slot = activity.findViewById<View>(R.id.home_page_ad_view)
        assertEquals(View.VISIBLE, slot.visibility)
        assertEquals("Invite friends", slot.findViewById<TextView>(R.id.label_ad_title).text.toString())
        assertEquals(View.GONE, slot.findViewById<View>(R.id.label_new_home_banner_sponsored).visibility)
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://ads.example/hp-paid")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        slot.findViewById<View>(R.id.action_ad).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        loadAd("hp-paid", "Earn 5% on BTC", paid = true)
        assertEquals("Earn 5% on BTC", slot.findViewById<TextView>(R.id.label_ad_title).text.toString())
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.label_new_home_banner_sponsored).visibility)
        slot.findViewById<View>(R.id.action_ad).performClick()
        assertEquals("https://ads.example/hp-paid", shadowOf(activity).nextStartedActivity.dataString)

        slot.findViewById<View>(R.id.iv_home_page_ad_close).performClick()
        assertEquals(View.GONE, slot.visibility)
        ads.actions.AppGlobals.refresh(activity)
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, slot.visibility)
    }

    /**
     * Ad options from the home page ad: its more icon opens the ad options sheet (HomeActivityCallback 14), whose
     * "hide" offers Pro (AdsMoreClickListener 0); Get Pro opens the plans with the home page ad as the purchase's
     * source, and premium stays locked (billing answers unpaid).
     */
    @Test
    fun theAdsMoreIconOffersProWhenTheAdIsHidden() {
        loadAd("hp-house", "Invite friends", paid = false)
        val activity = startHome()
        activity.findViewById<com.fenmetix.crypto.ads.HomePageAdView>(R.id.home_page_ad_view).binding.imageMore.performClick()
        ShadowLooper.idleMainLooper()
        val fm = activity.supportFragmentManager
        val sheet = fm.fragments.filterIsInstance<com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment>().single()
        assertEquals(app.purchase.DeeplinkType.hp_ad, sheet.adType)
        sheet.requireView().findViewById<View>(R.id.btnHideThisAd).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(fm.fragments.none { it is com.fenmetix.crypto.coin_details.coin_overview.AdsMoreDialogFragment })
        val upsell = fm.fragments.filterIsInstance<com.fenmetix.crypto.ads.TurnOnPremiumDialog>().single()
        upsell.requireView().findViewById<View>(R.id.btnTurnPro).performClick()
        assertEquals(com.fenmetix.crypto.billing.PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(app.purchase.DeeplinkType.hp_ad, paywall.PurchaseSource.getPurchaseSource())
        // premium stays locked: the billing stand-in answers unpaid, so the account has no subscription
        assertFalse(common.UserPreferences.hasSubscription())
    }

    /**
     * Native ad: a Coinzilla zone that outranks the house ad fills the slot from the ad network (its stand-in);
     * a zone the network serves nothing in leaves the slot to the house ad (AdLoadExceptionHandler).
     */
    @Test
    fun aCoinzillaZoneFillsTheSlotAndAnEmptyZoneLeavesItToTheHouseAd() {
        // the device is online (Robolectric's default network has no internet, and offline asks no ad network)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        BackendStub.backend!!.market.config.add("cnz", JsonParser.parseString("""{"hp_ad":{"zone_id":"zone-none","priority":5}}"""))
        loadAd("hp-house", "Invite friends", paid = false)
        // every load that read the empty zone (the app's own startup one too) ends before the zone changes
        com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
        BackendStub.backend!!.market.config.add("cnz", JsonParser.parseString("""{"hp_ad":{"zone_id":"zone-home","priority":5}}"""))
        ads.actions.AppGlobals.init(RuntimeEnvironment.getApplication())
        HomeTestSupport.waitFor { (ads.actions.AppGlobals.hpAds.value as? app.ads2.HomePageAd)?.id == "cz-101" }
        val slot = startHome().findViewById<View>(R.id.home_page_ad_view)
        assertEquals("Trade BTC with zero fees", slot.findViewById<TextView>(R.id.label_ad_title).text.toString())
        assertEquals(View.VISIBLE, slot.findViewById<View>(R.id.label_new_home_banner_sponsored).visibility)
    }

    /** The app from its launcher to the home screen. */
    private fun startHome(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val activity = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        return activity
    }
}
