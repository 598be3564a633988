package com.fenmetix.crypto.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.search.HomeSearchFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub
import stubs.server.Portfolio
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeSearchTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun home(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        return AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
    }

    /** The rows the search list shows: section titles as "# title", results by name (or label when unnamed). */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(1080, 20000); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            if (row is TextView) "# " + row.text else row.findViewById<TextView>(R.id.label_search_item_name).text.toString()
        }
    }

    /** Types [text] and lets the 300 ms debounce pass and the backend answer. */
    private fun type(search: CSSearchView, text: String, done: () -> Boolean) {
        search.setSearchText(text)
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS)
        HomeTestSupport.idleUntil(done)
    }

    /**
     * Main tab -> Search opens the home search with the trending coins; typed text lists the
     * coins and tracked wallets holding it; text matching nothing empties the list; a tapped
     * wallet opens its link's tab (Portfolio) and comes back first in the recent searches.
     */
    @Test
    fun searchFindsCoinsAndWalletsByTypedText() {
        val owner = BackendStub.backend!!.accounts.getOrPut("device:other") { stubs.server.Account("device:other") }
        owner.portfolios["w1"] = Portfolio("w1", "Cold wallet", "public", 0, 0).apply { walletAddress = "0xBEEF01" }
        owner.portfolios["w2"] = Portfolio("w2", "Bitbox savings", "public", 1, 0).apply { walletAddress = "0xCAFE02" }
        val activity = home()
        activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is HomeSearchFragment)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_home_search)
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val trending = rows(list)
        assertEquals("# Trending", trending[0])
        assertEquals(6, trending.size)

        val search = activity.findViewById<CSSearchView>(R.id.search_view_new_home_search)
        type(search, "bit") { rows(list).firstOrNull() == "# Coins" }
        val found = rows(list)
        assertTrue(found.toString(), found.containsAll(listOf("# Coins", "Bitcoin", "# Wallets", "Bitbox savings")))
        assertTrue(found.indexOf("# Wallets") > found.indexOf("Bitcoin"))
        assertTrue(found.toString(), "Cold wallet" !in found)

        type(search, "zzqq") { list.adapter!!.itemCount == 0 }
        assertEquals(0, list.adapter!!.itemCount)
        // the bar's right icon (SearchActionHandler): it clears typed text; on an empty bar it
        // asks for voice input, and with no recognizer installed says so
        search.rightIcon.performClick()
        assertEquals("", search.getInput())
        search.rightIcon.performClick()
        assertEquals("No searching app available", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS)
        HomeTestSupport.idleUntil { rows(list).firstOrNull() == "# Trending" }

        type(search, "beef") { rows(list) == listOf("# Wallets", "Cold wallet") }
        assertEquals(listOf("# Wallets", "Cold wallet"), rows(list))
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.home_nav_portfolio, activity.binding.bottomNavigation.selectedItemId)
        assertEquals("0xBEEF01", activity.intent.getStringExtra("wallet_address"))

        activity.binding.bottomNavigation.selectedItemId = R.id.home_nav_main
        ShadowLooper.idleMainLooper()
        activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
        ShadowLooper.idleMainLooper()
        val again = activity.findViewById<RecyclerView>(R.id.recycler_home_search)
        HomeTestSupport.idleUntil { (again.adapter?.itemCount ?: 0) > 2 }
        assertEquals(listOf("# Recent Searches", "Cold wallet", "# Trending"), rows(again).take(3))
    }

    /** Stored recent searches without an id are dropped from the store when the search opens; the others show. */
    @Test
    fun recentSearchesWithoutIdAreDropped() {
        val activity = home()
        app.analytics.AppPreferences.preferences.edit().putString("KEY_RECENT_SEARCHED_ITEMS",
            """[{"section":"Coins","name":"Lost"},{"section":"Coins","id":"solana","name":"Solana","label":"SOL","showName":true,"showLabel":true}]""").commit()
        activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_home_search)
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 2 }
        assertEquals(listOf("# Recent Searches", "Solana", "# Trending"), rows(list).take(3))
        val stored = app.analytics.AppPreferences.preferences.getString("KEY_RECENT_SEARCHED_ITEMS", null)!!
        assertTrue(stored, "Lost" !in stored && "solana" in stored)
    }

    /** With the backend unreachable the search shows nothing and keeps its spinner running; the page stays usable. */
    @Test
    fun unreachableBackendLeavesSearchEmpty() {
        val activity = home()
        HomeTestSupport.withBackendDown {
            activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
            ShadowLooper.idleMainLooper()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_home_search)
            val search = activity.findViewById<CSSearchView>(R.id.search_view_new_home_search)
            HomeTestSupport.idleUntil { false }
            assertEquals(0, list.adapter!!.itemCount)
            type(search, "bit") { false }
            assertEquals(0, list.adapter!!.itemCount)
        }
    }

    /**
     * The home search's microphone starts the speech recognizer and its first match becomes
     * the searched text (VoiceResultCallback); a cancelled recognizer leaves the
     * bar as it was. A tapped suggestion (SearchItemClickListener) reaches the
     * bar's listeners with its text.
     */
    @Test
    fun voiceAnswerAndSuggestionGoToTheSearch() {
        val activity = home()
        val recognizer = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "stub.voice"; name = "stub.voice.Recognizer" }
        }
        org.robolectric.Shadows.shadowOf(activity.packageManager).addResolveInfoForIntent(
            android.content.Intent("android.speech.action.RECOGNIZE_SPEECH"), recognizer)
        activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_home_search)
        val search = activity.findViewById<CSSearchView>(R.id.search_view_new_home_search)
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val shadow = org.robolectric.Shadows.shadowOf(activity)

        // a cancelled recognizer: nothing typed
        search.rightIcon.performClick()
        val first = shadow.nextStartedActivityForResult
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", first.intent.action)
        shadow.receiveResult(first.intent, android.app.Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("", search.getInput())

        search.rightIcon.performClick()
        val second = shadow.nextStartedActivityForResult
        val answer = android.content.Intent().putStringArrayListExtra(
            android.speech.RecognizerIntent.EXTRA_RESULTS, arrayListOf("bit", "bitter"))
        shadow.receiveResult(second.intent, android.app.Activity.RESULT_OK, answer)
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS)
        assertEquals("bit", search.getInput())
        HomeTestSupport.idleUntil { rows(list).firstOrNull() == "# Coins" }
        assertTrue(rows(list).toString(), rows(list).contains("Bitcoin"))

        val picked = mutableListOf<String>()
        search.addSearchListener(object : searchbar.SearchBarListener {
            override fun onSuggestionSelected(text: String) { picked += text }
        })
        val suggestions = android.widget.ListView(activity).apply {
            adapter = android.widget.ArrayAdapter(activity, android.R.layout.simple_list_item_1,
                listOf(autocomplete.AdapterItem("bitcoin"), autocomplete.AdapterItem("ethereum")))
        }
        search.input.onItemClickListener!!.onItemClick(suggestions, null, 1, 1L)
        assertEquals(listOf("ethereum"), picked)
    }

    /** Each search of typed text is reported with its term (HomeSearchActionHandler kind 1); the list shown on opening, before anything is typed, is not. */
    @Test
    fun typedSearchesAreReported() {
        val activity = home()
        val analytics = app.analytics.AnalyticsTracker.getFirebaseAnalytics()!!
        fun searched() = analytics.events.filter { it.key == "home_searched" }.map { it.value.getString("search_term") }
        val before = searched().size
        activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_home_search)
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(before, searched().size)
        val search = activity.findViewById<CSSearchView>(R.id.search_view_new_home_search)
        type(search, "bit") { rows(list).firstOrNull() == "# Coins" }
        type(search, "eth") { "Ethereum" in rows(list) }
        assertEquals(listOf("bit", "eth"), searched().drop(before))
    }

    /**
     * Search ad: a Coinzilla search zone outranking the config's own search ad shows above the search, its
     * impression is reported once on screen (HomeSearchActionHandler kinds 5 and 0) and its button opens its link;
     * a next config whose search ad is for pro users only hides the ad from this free user (billing answers unpaid).
     */
    @Test
    fun searchShowsTheSearchAdTheConfigMakesDue() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // online (offline asks no ad network)
        val connectivity = context.getSystemService(android.net.ConnectivityManager::class.java)
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val config = BackendStub.backend!!.market.config
        config.add("s_ad", com.google.gson.JsonParser.parseString(
            """{"i":"s-pro","t":"Pro screener","ut":"pro","a":"https://ads.example/s-pro","at":"Try","priority":1,"isAd":true}"""))
        config.add("cnz", com.google.gson.JsonParser.parseString("""{"s_ad":{"zone_id":"zone-search","priority":5}}"""))
        try {
            com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
            ads.actions.AppGlobals.init(context)
            HomeTestSupport.waitFor { (ads.actions.AppGlobals.secondListAds.value as? app.ads2.ListAd)?.link == "https://ads.example/cz-202" }
            val activity = home()
            // the home screen's own config load ends before the search opens, so its ad is not set again on screen
            com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.awaitCalls()
            val analytics = app.analytics.AnalyticsTracker.getFirebaseAnalytics()!!
            val before = analytics.events.size
            activity.findViewById<TextView>(R.id.action_new_home_search).performClick()
            ShadowLooper.idleMainLooper()
            val ad = activity.findViewById<com.fenmetix.crypto.ads.SearchAdView>(R.id.search_ad_home_search)
            assertEquals(android.view.View.VISIBLE, ad.visibility)
            assertEquals("Stake ETH at 5%", ad.binding.labelAdTitle.text.toString())
            val seen = analytics.events.drop(before).filter { it.key == "ad_impression" }.map { it.value.getString("position") }
            assertEquals(listOf("search_ad"), seen)
            // a browser on the device for the ad's link
            org.robolectric.Shadows.shadowOf(activity.packageManager).addResolveInfoForIntent(
                android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://ads.example/cz-202")),
                android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
            ad.binding.actionAd.performClick()
            assertEquals("https://ads.example/cz-202", org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.dataString)

            config.remove("cnz")
            ads.actions.AppGlobals.init(context)
            HomeTestSupport.waitFor { ad.visibility == android.view.View.GONE }
        } finally {
            config.remove("s_ad"); config.remove("cnz")
        }
    }
}
