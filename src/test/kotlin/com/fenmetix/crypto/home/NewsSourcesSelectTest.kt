/*
 * Drives the newer sources screen under Robolectric. The test launches the splash, follows it into
 * the home activity, walks More to News, and waits for the news fragment's sources to load. It
 * then opens the sources screen from the news toolbar and checks, unchecks, filters and saves
 * rows. Results are read from the views, the activity's result and the default Realm. The private
 * helpers force a layout and read whatever rows exist at that moment, so each must run after the
 * step whose effect it checks.
 */
package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.NewsFragment
import com.fenmetix.crypto.home.news.sources.NewsSourcesActivity
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The news page's sources item opens the newer sources screen (home.news.sources.NewsSourcesActivity, the first
 * commit's ClickHandler and newssources listeners): check/uncheck all, search by name, Save.
 */
@RunWith(RobolectricTestRunner::class)
class NewsSourcesSelectTest {

    @Before
    fun setUp() {
        // Shared setup from HomeTestSupport, run before each test so every test starts from the
        // same prepared state.
        HomeTestSupport.startApp()
    }

    private fun rows(list: RecyclerView): List<View> {
        // A RecyclerView only creates row children during layout, so measuring and laying it out
        // with a very large height is what makes the rows readable as children here.
        list.measure(1080, 60000); list.layout(0, 0, 1080, 60000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * single throws unless exactly one laid-out row carries that name, so a missing or repeated
     * name fails the test at this point.
     */
    private fun row(list: RecyclerView, name: String) =
        rows(list).single { it.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString() == name }

    /**
     * A row counts as checked only when its checkmark image is VISIBLE; the names keep row order,
     * which matters because the assertions compare them as lists.
     */
    private fun checked(list: RecyclerView) = rows(list).filter { it.findViewById<View>(R.id.img_item_news_sources_checkmark).visibility == View.VISIBLE }
        .map { it.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString() }

    /** "Check all" checks every source; unchecking one turns the action back; a search narrows the rows; Save stores the choice and answers 87. */
    @Test
    fun checksSearchesAndSavesSources() {
        // The launch intent starts the splash; nextStarted returns the intent the splash fired,
        // and starting it gives the home activity.
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        home.findViewById<View>(R.id.home_nav_more).performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.action_more_news).performClick()
        ShadowLooper.idleMainLooper()
        val news = home.supportFragmentManager.fragments.last() as NewsFragment
        // The sources menu item is used only once the sources view model reports loaded, so the
        // screen opens with the full source list.
        HomeTestSupport.waitFor { news.sourcesViewModel.sourcesLoaded.value == true }
        home.findViewById<Toolbar>(R.id.toolbar_fragment_news).menu.performIdentifierAction(R.id.action_fragment_news_sources, 0)
        ShadowLooper.idleMainLooper()
        // The menu action only records an activity start; AppLauncher.start builds the sources
        // screen from that recorded intent.
        val screen = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as NewsSourcesActivity

        val list = screen.findViewById<RecyclerView>(R.id.recycler_news_sources)
        val allAction = screen.findViewById<TextView>(R.id.action_news_sources_uncheck_all)
        // Nothing is checked at first, so the shared action reads Check all; one click checks all
        // four rows and flips its text.
        assertEquals(emptyList<String>(), checked(list))
        assertEquals("Check all", allAction.text.toString())
        allAction.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Ledger Daily", "Chain Report", "Block Wire", "Coin Street"), checked(list))
        assertEquals("Uncheck all", allAction.text.toString())
        // Unchecking a single row is enough to turn the action back to Check all, since not every
        // row is checked any more.
        row(list, "Block Wire").performClick()
        assertEquals("Check all", allAction.text.toString())

        val search = screen.findViewById<CSSearchView>(R.id.search_view_news_sources)
        assertEquals(View.GONE, search.visibility)
        screen.findViewById<Toolbar>(R.id.toolbar_news_sources).menu.performIdentifierAction(R.id.action_search, 0)
        assertEquals(View.VISIBLE, search.visibility)
        search.input.setText("Chain")
        // Idling lets the text change filter the list before the rows are read; one row is left,
        // and clicking it unchecks it.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Chain Report"), rows(list).map { it.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString() })
        row(list, "Chain Report").performClick()

        screen.findViewById<View>(R.id.action_news_sources_save).performClick()
        assertTrue(screen.isFinishing)
        // Save finishes the screen with result code 87 and writes each source's isSelected to
        // Realm: the two rows unchecked earlier are stored false, the other two true.
        assertEquals(87, shadowOf(screen).resultCode)
        val stored = Realm.getDefaultInstance().where(Source::class.java).findAll().associate { it.name to it.isSelected }
        assertEquals(mapOf("Ledger Daily" to true, "Chain Report" to false, "Block Wire" to false, "Coin Street" to true), stored)
    }
}
