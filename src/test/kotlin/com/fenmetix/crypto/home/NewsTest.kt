/*
 * Exercises the news list inside the home screen end to end under Robolectric. openNews registers
 * a browser for http and https views, walks from the splash through More to News, and returns the
 * home activity. The tests then inspect views, fragments, started intents, the default Realm and
 * the backend's answers. laidOut and titles read rows after a forced layout, openSources and
 * sourceRow drive the sources screens, and sourcesLoaded waits on the fragment's sources view
 * model. Tests that reopen screens rely on state kept between steps, mainly the sources stored in
 * Realm, so the order of their steps matters.
 */
package com.fenmetix.crypto.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.AddCustomSourceActivity
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.home.news.NewsSourcesActivity
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.AppActionBar
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** More tab -> News lists the stand-in's news, opens one, and keeps the sources chosen on the sources screen. */
@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    /**
     * Registers the browser component and its VIEW filter before launching, so a VIEW intent for
     * an http or https news link can resolve to an activity.
     */
    private fun openNews(): HomeActivity {
        // a browser on the device for the news links
        val browser = android.content.ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, android.content.IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
            })
        }
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_news).performClick()
        ShadowLooper.idleMainLooper()
        // Fails early if the last fragment added is not the news list, which every caller of
        // openNews then relies on.
        assertTrue(home.supportFragmentManager.fragments.last() is NewsFragment)
        return home
    }

    /**
     * Lays the list out on a tall box so its rows exist as children before they are read, and
     * returns the same list so calls can be chained.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(1080, 20000); layout(0, 0, 1080, 20000) }

    /**
     * Children without a title view return null from findViewById and are dropped by mapNotNull,
     * so the result holds only post titles, in row order.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.label_news_title)?.text?.toString()
    }

    /** With the backend down the news list ends its spinner and shows the empty state with its retry. */
    @Test
    fun unreachableBackendShowsTheRetry() = HomeTestSupport.withBackendDown {
        // withBackendDown wraps the whole body, so the news list is opened while the backend
        // cannot be reached.
        val home = openNews()
        // idleUntil keeps running queued work until the empty view shows; the assertions that
        // follow also require the spinner to be hidden by then.
        HomeTestSupport.idleUntil { home.findViewById<View>(R.id.empty_fragment_news).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.empty_fragment_news).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.progress_fragment_news).visibility)
    }

    @Test
    fun newsListOpensAnItem() {
        val home = openNews()
        val list = home.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        // The adapter fills asynchronously from the backend, so the rows are read only after it
        // reports at least one item.
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val shown = titles(list.laidOut())
        // The shown titles serve as the failure message, so the actual list is printed when fewer
        // than three rows are present.
        assertTrue(shown.toString(), shown.size > 2)
        assertEquals("Bitcoin holds above key level as volumes rise", shown[0])

        // Clicking the second row fires a VIEW intent for its link, which nextStarted returns; the
        // link must end with that post's path.
        list.getChildAt(1).performClick()
        val opened = AppLauncher.nextStarted(home)!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString, opened.dataString!!.endsWith("news/n2"))
    }

    @Test
    fun newsLinkOpensTheNewsList() {
        // The launch intent carries a link with a news path; the splash passes it on to the home
        // activity, which then shows the news tab.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(android.net.Uri.parse("https://links.example/app/news?source=news"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        // the news tab, whose first page is the news list
        val tab = home.supportFragmentManager.fragments.last() as com.fenmetix.crypto.home.news.NewsTabFragment
        assertTrue(tab.childFragmentManager.fragments.any { it is NewsFragment })
    }

    /**
     * The sources item in the news toolbar only records an activity start; callers take the intent
     * from nextStarted and start it or answer it themselves.
     */
    private fun openSources(home: HomeActivity) {
        home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_fragment_news).menu.performIdentifierAction(R.id.action_fragment_news_sources, 0)
        ShadowLooper.idleMainLooper()
    }

    /** Waits until the news list's sources have come from the server and been stored (newssources.ChartViewModel). */
    private fun sourcesLoaded(home: HomeActivity): NewsFragment {
        val news = home.supportFragmentManager.fragments.last() as NewsFragment
        HomeTestSupport.waitFor { news.sourcesViewModel.sourcesLoaded.value == true }
        return news
    }

    /**
     * Reads rows as children, so the list must already be laid out; single fails if the name is
     * missing or appears twice.
     */
    private fun sourceRow(list: RecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .single { it.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString() == name }

    /**
     * Opening the news list fetches the sources the server names (ResponseCallback kind 3, ChartDataCoroutine) into
     * the sources screen; a source chosen there stays chosen when the next opening fetches them again (matched by name).
     */
    @Test
    fun serverSourcesKeepTheChoiceWhenFetchedAgain() {
        val home = openNews()
        // Waits for the sources to be stored before the sources screen opens, so its rows come
        // from the server's list.
        sourcesLoaded(home)
        val list = home.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertTrue((list.adapter?.itemCount ?: 0) > 0)
        openSources(home)
        // the news page's sources item opens the newer sources screen (ClickHandler)
        val sources = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as com.fenmetix.crypto.home.news.sources.NewsSourcesActivity
        val rows = sources.findViewById<RecyclerView>(R.id.recycler_news_sources).laidOut()
        // Four rows, one per server source; the click selects the chosen row and Save stores that
        // choice.
        assertEquals(4, rows.childCount)
        sourceRow(rows, "Chain Report").performClick()
        sources.findViewById<View>(R.id.action_news_sources_save).performClick()
        ShadowLooper.idleMainLooper()

        // openNews starts a fresh home activity whose news list fetches the sources again; the
        // checks below show that the fetch keeps the stored choice instead of resetting it.
        val again = openNews()
        val news = sourcesLoaded(again)
        assertEquals(4, news.sourcesViewModel.sources.value!!.size)
        val stored = Realm.getDefaultInstance().where(Source::class.java).findAll().associate { it.name to it.isSelected }
        // Only the source picked on the sources screen is true after the second fetch; the other
        // three stay false.
        assertEquals(mapOf("Ledger Daily" to false, "Chain Report" to true, "Block Wire" to false, "Coin Street" to false), stored)
        // the feeds now hold only the chosen source's posts (v3/newsfeed?sources=)
        val againList = again.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        HomeTestSupport.idleUntil { (againList.adapter?.itemCount ?: 0) > 0 }
        // Compared as sets, because only which posts appear is checked here, not their order.
        assertEquals(setOf("Ethereum developers schedule next network upgrade", "Chainlink expands its data feeds to more networks"), titles(againList.laidOut()).toSet())
    }

    /** The sources screen's result reloads the feeds only when it says the sources changed (ClickHandler, code 87). */
    @Test
    fun sourcesResultReloadsOnlyWhenChanged() {
        val home = openNews()
        val progress = home.findViewById<View>(R.id.progress_fragment_news)
        HomeTestSupport.idleUntil { progress.visibility == View.GONE }
        // each load starts by marking the data not loaded (the answer may come before the check, so count the starts)
        val news = home.supportFragmentManager.fragments.last() as NewsFragment
        var starts = 0
        // observeForever needs no lifecycle owner, so the counter sees every change from this
        // point on; only false values are counted.
        news.viewModel.loading.observeForever { if (!it) starts++ }
        openSources(home)
        val cancelled = AppLauncher.nextStarted(home)!!
        // The sources item must open the newer sources screen, and the results below are answered
        // to this very intent.
        assertEquals(com.fenmetix.crypto.home.news.sources.NewsSourcesActivity::class.java.name, cancelled.component!!.className)
        // receiveResult hands the home activity a result for the recorded intent as if the screen
        // had finished; a cancelled result must start no load, so the count stays 0.
        shadowOf(home).receiveResult(cancelled, android.app.Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(0, starts)

        openSources(home)
        val changed = AppLauncher.nextStarted(home)!!
        // The same path with the RESLUT_NEWS_SOURCE code must start exactly one load, after which
        // the spinner clears and the list fills again.
        shadowOf(home).receiveResult(changed, NewsSourcesActivity.RESLUT_NEWS_SOURCE, null)
        ShadowLooper.idleMainLooper()
        assertEquals(1, starts)
        HomeTestSupport.idleUntil { progress.visibility == View.GONE }
        assertTrue((home.findViewById<RecyclerView>(R.id.recycler_fragment_news).adapter?.itemCount ?: 0) > 0)
    }

    /** The news tab's add button opens the sources screen with custom sources (NewsTabFragment). */
    @Test
    fun sourcesScreenKeepsChosenSources() {
        // Starts from the news link so the home opens on the news tab, whose single child
        // NewsFragment is the one waited on.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(android.net.Uri.parse("https://links.example/app/news?source=news"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        ShadowLooper.idleMainLooper()
        val tab = home.supportFragmentManager.fragments.last() as com.fenmetix.crypto.home.news.NewsTabFragment
        val news = tab.childFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
        HomeTestSupport.waitFor { news.sourcesViewModel.sourcesLoaded.value == true }
        // The tab's add button opens the home.news sources screen, which has its own list id and
        // an AppActionBar instead of a toolbar.
        tab.requireView().findViewById<View>(R.id.action_fragment_news_add).performClick()
        val sourcesIntent = AppLauncher.nextStarted(home)!!
        val sources = AppLauncher.start(sourcesIntent).get() as NewsSourcesActivity
        val bar = sources.findViewById<AppActionBar>(R.id.app_action_bar)

        // two custom sources; the first try leaves the address out and is refused
        for ((name, url) in listOf("Coin Desk Feed" to "https://feeds.example/coindesk", "Chain Blog" to "https://blog.example/rss")) {
            // The action bar's right action opens the add screen; each pass of the loop starts one
            // add screen and finishes it.
            bar.rightActionView.performClick()
            val addIntent = AppLauncher.nextStarted(sources)!!
            val add = AppLauncher.start(addIntent).get() as AddCustomSourceActivity
            add.findViewById<EditText>(R.id.input_activity_create_custom_source_name).setText(name)
            add.findViewById<View>(R.id.action_activity_add_custom_source_add).performClick()
            // Only the first pass presses add before the address is filled in; the toast and the
            // screen staying open show the refusal.
            if (name == "Coin Desk Feed") {
                assertEquals("All fields are required", ShadowToast.getTextOfLatestToast())
                assertFalse(add.isFinishing)
            }
            add.findViewById<EditText>(R.id.input_activity_create_custom_source_url).setText(url)
            add.findViewById<View>(R.id.action_activity_add_custom_source_add).performClick()
            assertTrue(add.isFinishing)
            // Robolectric does not pass results between separately built activities, so the add
            // screen's result code and data are handed back here, followed by an idle so the new
            // source is shown.
            shadowOf(sources).receiveResult(addIntent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
            ShadowLooper.idleMainLooper()
        }

        // the server's four sources, then the two custom ones
        val rows = sources.findViewById<RecyclerView>(R.id.recycler_activity_news_sources).laidOut()
        // Index 5 is the last row, the second custom source, because custom sources follow the
        // server's four in the order they were added.
        assertEquals(6, rows.childCount)
        val second = rows.getChildAt(5)
        assertEquals("Chain Blog", second.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString())
        assertEquals(View.GONE, second.findViewById<View>(R.id.img_item_news_sources_checkmark).visibility)
        // The click shows the checkmark at once, with no looper idle needed in between.
        second.performClick()
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.img_item_news_sources_checkmark).visibility)
        // The left action stores the choice; idling lets the write reach Realm before it is read.
        bar.leftActionView.performClick()
        ShadowLooper.idleMainLooper()

        val stored = Realm.getDefaultInstance().where(Source::class.java).findAll().associate { it.name to it.isSelected }
        // Every other source, custom ones included, is stored unselected; only the clicked custom
        // source is true.
        assertEquals(mapOf("Ledger Daily" to false, "Chain Report" to false, "Block Wire" to false, "Coin Street" to false,
            "Coin Desk Feed" to false, "Chain Blog" to true), stored)

        // opened again, the choice is still there
        val again = AppLauncher.start(sourcesIntent).get() as NewsSourcesActivity
        // A new screen built from the same intent must show the stored choice, so the row carries
        // its checkmark without any click.
        val againRows = again.findViewById<RecyclerView>(R.id.recycler_activity_news_sources).laidOut()
        val chain = (0 until againRows.childCount).map { againRows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString() == "Chain Blog" }
        assertEquals(View.VISIBLE, chain.findViewById<View>(R.id.img_item_news_sources_checkmark).visibility)
    }

    /**
     * The news page's search (app.news.CallbackDispatcher kind 0): typed text waits for the submit, a submitted
     * query lists the posts holding it, one matching nothing lists none, and the emptied bar brings the feeds back.
     */
    @Test
    fun searchListsTheNewsFound() {
        val home = openNews()
        val list = home.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        HomeTestSupport.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The feed titles are kept so later steps can check that typing alone leaves this exact
        // list, and that an emptied bar brings it back.
        val feeds = titles(list.laidOut())
        home.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_fragment_news).menu.performIdentifierAction(R.id.action_fragment_news_search, 0)
        ShadowLooper.idleMainLooper()
        val search = home.findViewById<com.fenmetix.crypto.search_bar.CSSearchView>(R.id.search_fragment_news)
        assertEquals(View.VISIBLE, search.visibility)

        // Setting the text alone changes nothing: after idling, the list still shows the feed
        // titles.
        search.setSearchText("bitcoin")
        ShadowLooper.idleMainLooper()
        assertEquals(feeds, titles(list.laidOut()))
        // Only the IME search action submits the query; the lowercase query finds titles that
        // spell the word with a capital, so the match ignores case.
        search.input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val found = listOf("Bitcoin holds above key level as volumes rise", "Market wrap: altcoins mixed as Bitcoin dominance edges up")
        HomeTestSupport.waitFor { titles(list.laidOut()) == found }

        // A query that no post holds leaves the adapter with zero items rather than falling back
        // to the feeds.
        search.setSearchText("zzqq")
        search.input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        HomeTestSupport.waitFor { list.adapter!!.itemCount == 0 }

        // Clearing the text restores the feeds without a submit, unlike a non-empty query.
        search.setSearchText("")
        HomeTestSupport.waitFor { titles(list.laidOut()) == feeds }
    }

    /**
     * The news list's feed tabs (ScrollPositionListener and ScrollDispatcher kind 0): a tap on
     * a feed's tab scrolls the list to that feed's title, and scrolling the list back selects the first feed's tab.
     */
    @Test
    fun feedTabsFollowTheList() {
        val home = openNews()
        val list = home.findViewById<RecyclerView>(R.id.recycler_fragment_news)
        val tabs = home.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs_fragment_news)
        // Waits for both feed tabs and at least one row before reading tab texts or clicking.
        HomeTestSupport.waitFor { tabs.tabCount == 2 && list.childCount > 0 }
        assertEquals(listOf("Trending", "Latest"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, tabs.selectedTabPosition)

        // Clicking the second tab scrolls the list over time, so the loop advances the main looper
        // in 50 ms steps, at most 100 times (5 s), until the top child is the Latest title.
        tabs.getTabAt(1)!!.view.performClick()
        val looper = shadowOf(android.os.Looper.getMainLooper())
        repeat(100) {
            if ((list.getChildAt(0) as? TextView)?.text?.toString() == "Latest") return@repeat
            looper.idleFor(java.time.Duration.ofMillis(50))
        }
        // The top child must be the feed's title TextView itself, and the second tab stays
        // selected.
        assertEquals("Latest", (list.getChildAt(0) as TextView).text.toString())
        assertEquals(1, tabs.selectedTabPosition)

        // Scrolling far past the top brings the first feed back into view, after which tab 0 must
        // be selected again.
        list.scrollBy(0, -100_000)
        looper.idle()
        assertEquals(0, tabs.selectedTabPosition)
    }
}
