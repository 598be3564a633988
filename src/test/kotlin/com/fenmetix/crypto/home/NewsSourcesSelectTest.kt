package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.news.sources.NewsSourcesActivity
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.search_bar.CSSearchView
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The newer news sources screen (home.news.sources.NewsSourcesActivity, the first commit's newssources listeners),
 * opened directly: nothing in the app opens it (the News tab opens home.news.NewsSourcesActivity).
 */
@RunWith(RobolectricTestRunner::class)
class NewsSourcesSelectTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.delete(Source::class.java)
            for ((id, name, selected) in listOf(Triple("ld", "Ledger Daily", true), Triple("cr", "Chain Report", false), Triple("bw", "Block Wire", true))) {
                realm.copyToRealmOrUpdate(Source().apply { identifier = id; this.name = name; isSelected = selected })
            }
        }
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(1080, 60000); list.layout(0, 0, 1080, 60000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(list: RecyclerView, name: String) =
        rows(list).single { it.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString() == name }

    private fun checked(list: RecyclerView) = rows(list).filter { it.findViewById<View>(R.id.img_item_news_sources_checkmark).visibility == View.VISIBLE }
        .map { it.findViewById<TextView>(R.id.label_item_news_sources_name).text.toString() }

    /** Checking the last source turns the action into "Uncheck all", which unchecks every row; a search narrows the rows; Save stores the choice and answers 87. */
    @Test
    fun checksSearchesAndSavesSources() {
        val screen = Robolectric.buildActivity(NewsSourcesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_news_sources)
        val allAction = screen.findViewById<TextView>(R.id.action_news_sources_uncheck_all)
        assertEquals(listOf("Ledger Daily", "Block Wire"), checked(list))
        assertEquals("Check all", allAction.text.toString())

        row(list, "Chain Report").performClick()
        assertEquals("Uncheck all", allAction.text.toString())
        allAction.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<String>(), checked(list))
        assertEquals("Check all", allAction.text.toString())

        val search = screen.findViewById<CSSearchView>(R.id.search_view_news_sources)
        assertEquals(View.GONE, search.visibility)
        screen.findViewById<Toolbar>(R.id.toolbar_news_sources).menu.performIdentifierAction(R.id.action_search, 0)
        assertEquals(View.VISIBLE, search.visibility)
        search.input.setText("Chain")
        ShadowLooper.idleMainLooper()
        assertEquals(1, rows(list).size)
        row(list, "Chain Report").performClick()

        screen.findViewById<View>(R.id.action_news_sources_save).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(87, shadowOf(screen).resultCode)
        val stored = Realm.getDefaultInstance().where(Source::class.java).findAll().associate { it.name to it.isSelected }
        assertEquals(mapOf("Ledger Daily" to false, "Chain Report" to true, "Block Wire" to false), stored)
    }
}
