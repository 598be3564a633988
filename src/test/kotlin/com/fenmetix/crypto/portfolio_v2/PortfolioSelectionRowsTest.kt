/*
 * Walks through the row actions of the selection screen opened from the Portfolio tab's select
 * button. The first test deletes a portfolio from its more menu and checks both the backend list
 * and the rows, then filters the rows through the search view. It then shows that a tap in edit
 * mode leaves the screen open, while a tap outside edit mode finishes it with RESULT_OK and
 * carries over to the tab. The other two tests check the menu's move to the watchlist and what the
 * add button starts in and out of edit mode.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioSelectionActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionMoreFragment
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import com.fenmetix.crypto.widgets.InputConfirmationDialogFragment
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The selection screen's rows are PortfolioSelectionViewHolder (PortfolioSelectAdapter):
 * a row's more menu deletes its portfolio after a confirmation, the search row (PortfolioListCollector) filters the
 * rows, a tap outside edit mode picks the portfolio for the Portfolio tab and closes the screen; in edit mode a tap
 * picks nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioSelectionRowsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Lays the list out at a fixed 1080x1920 so its visible rows exist, then keeps only children
     * with a name label; the search row heading the list has none, so it is never counted.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.coin_card_label_three) != null }
    }

    /**
     * Only called on rows that passed the label filter in rows, so the label is found here.
     */
    private fun name(row: View) = row.findViewById<TextView>(R.id.coin_card_label_three).text.toString()

    @Test
    fun aRowIsDeletedFromItsMenuAndATapPicksThePortfolio() {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)
        transaction(portfolio("Old"), "ethereum", "buy", 1.0, 3000.0)
        var root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings", "Old")
        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        // The intent the select button started is launched as a real activity so that its views
        // can be driven.
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as PortfolioSelectionActivity
        // single fails the test unless exactly one PortfolioSelectionFragment is attached; its
        // child fragment manager hosts the more menu and the dialogs used below.
        val fragment = selection.supportFragmentManager.fragments.filterIsInstance<PortfolioSelectionFragment>().single()
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        waitForValue(listOf("All", "Main", "Savings", "Old")) { rows(list).map(::name) }
        // Row 1 is Main, which holds one bitcoin; its second label shows the value $64,250.00, not
        // the 50,000 paid.
        assertEquals("$64,250.00", rows(list)[1].findViewById<TextView>(R.id.coin_card_label_two).text.toString())
        // the list's title (PortfolioSelectionHandler kind 10) and its Edit button, which the search bar's focus hides
        assertEquals("My portfolios" to true, fragment.binding.tvPortfolioTitle.text.toString() to selection.findViewById<View>(R.id.edit_button).isShown)

        // the more menu of "Old": no share for a manual portfolio; Delete asks first, then the backend drops it
        rows(list).single { name(it) == "Old" }.findViewById<View>(R.id.iv_portfolio_selection_more).performClick()
        // Pending transactions are run so that the menu sheet shown by the click is attached
        // before it is looked up.
        val more = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<PortfolioSelectionMoreFragment>().single()
        assertFalse(more.binding.tvMergePortfolio.isShown)
        more.binding.tvDeletePortfolio.performClick()
        val confirm = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<ConfirmationDialogFragment>().single()
        // The confirm callback is invoked directly instead of through the dialog's button; the !!
        // fails the test if the dialog has no callback set.
        confirm.onConfirmClick!!.invoke()
        // Reads the names of the personal portfolios as the backend returns them, so the delete is
        // checked at the source as well as on screen.
        fun held() = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=personal"))
            .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }
        waitForValue(listOf("Main", "Savings")) { held() }
        // The rows follow only once the deletion has reached the list.
        waitForValue(listOf("All", "Main", "Savings")) { rows(list).map(::name) }

        // the search row heads the list: a typed name keeps its rows, one no portfolio has keeps none
        val search = list.findViewById<CSSearchView>(R.id.search_portfolio_selection)
        // three rows go at once (the list's removal range once threw on the next layout)
        search.setSearchText("xyz")
        // A name that no portfolio has leaves no rows at all, All included.
        waitForValue(emptyList<String>()) { rows(list).map(::name) }
        // Clearing the text brings every row back, with All first.
        search.setSearchText("")
        waitForValue(listOf("All", "Main", "Savings")) { rows(list).map(::name) }
        search.setSearchText("sav")
        // Lowercase sav matches Savings, and All is dropped while a filter is set.
        waitForValue(listOf("Savings")) { rows(list).map(::name) }
        search.setSearchText("xyz")
        waitForValue(emptyList<String>()) { rows(list).map(::name) }
        // With nothing matching, the empty-state view is shown.
        assertTrue(selection.findViewById<View>(R.id.portfolio_selection_empty).isShown)
        search.setSearchText("")
        waitForValue(listOf("All", "Main", "Savings")) { rows(list).map(::name) }

        // in edit mode a tap picks nothing
        selection.findViewById<Button>(R.id.edit_button).performClick()
        // The tap goes to the row's container, the same view that picks the portfolio outside edit
        // mode.
        rows(list).single { name(it) == "Savings" }.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        // Edit mode ignores the tap, so the screen stays open.
        assertFalse(selection.isFinishing)
        // Leaves edit mode again before the real pick below.
        selection.findViewById<Button>(R.id.edit_button).performClick()

        // a tap picks "Savings": the screen closes and the Portfolio tab shows it
        waitUntil { rows(list).any { name(it) == "Savings" } }
        // Edit mode may rebind the rows, so the Savings row is looked up again rather than reused.
        rows(list).single { name(it) == "Savings" }.findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        waitUntil { selection.isFinishing }
        // A pick outside edit mode finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        // The tab is opened anew without the result being passed back, so the pick must already be
        // stored for the Savings total to appear.
        root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        waitForValue("$1,485.00") { root.findViewById<TextView>(R.id.total_value).text.toString() }
    }

    @Test
    fun theMoreMenuMovesAPortfolioToTheWatchlist() {
        portfolio("Main")
        portfolio("Savings")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as PortfolioSelectionActivity
        val fragment = selection.supportFragmentManager.fragments.filterIsInstance<PortfolioSelectionFragment>().single()
        val list = selection.findViewById<RecyclerView>(R.id.rv_portfolio_selections)
        waitUntil { rows(list).any { name(it) == "Savings" } }
        // Opens the more menu on the Savings row, a personal portfolio.
        rows(list).single { name(it) == "Savings" }.findViewById<View>(R.id.iv_portfolio_selection_more).performClick()
        val more = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<PortfolioSelectionMoreFragment>().single()
        // For a personal portfolio this menu entry reads Move to watchlist.
        assertEquals("Move to watchlist", more.binding.tvMoveAllFromManual.text.toString())
        val title = selection.findViewById<TextView>(R.id.tv_portfolio_title)
        assertEquals("My portfolios", title.text.toString())
        more.binding.tvMoveAllFromManual.performClick()
        fun held(visibility: String) = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=$visibility"))
            .let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } }
        // After the move the backend lists Savings under watch visibility, and personal keeps only
        // Main.
        waitForValue(listOf("Savings")) { held("watch") }
        assertEquals(listOf("Main"), held("personal"))
        // The move's selection update titles the list with its type (PortfolioSelectionHandler 12).
        waitUntil { title.text.toString() == "My portfolios" }
    }

    @Test
    fun theAddButtonOpensTheAddPortfolioScreenOutsideEditMode() {
        portfolio("Main")
        portfolio("Savings")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        root.findViewById<Button>(R.id.select_portfolio_button).performClick()
        val selection = PortfolioTestSupport.start(AppLauncher.nextStarted(root.context as Activity)!!) as PortfolioSelectionActivity
        val fragment = selection.supportFragmentManager.fragments.filterIsInstance<PortfolioSelectionFragment>().single()
        val add = selection.findViewById<TextView>(R.id.alpha_view_select_portfolios_add_portfolio)
        assertEquals("Add portfolio", add.text.toString())
        add.performClick()
        // Outside edit mode the click starts an activity: the next started intent must name
        // AddPortfolioActivity and carry select_portfolio as EXTRA_KEY_SOURCE.
        val opened = AppLauncher.nextStarted(selection)!!
        assertEquals(AddPortfolioActivity::class.java.name, opened.component!!.className)
        assertEquals("select_portfolio", opened.getStringExtra("EXTRA_KEY_SOURCE"))

        // in edit mode the same button adds a group instead
        selection.findViewById<Button>(R.id.edit_button).performClick()
        // Edit mode relabels the same view.
        assertEquals("Add group", add.text.toString())
        add.performClick()
        // In edit mode the click shows an input dialog in the fragment's child manager.
        assertTrue(fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments.any { it is InputConfirmationDialogFragment })
        // No activity is started this time, so nextStarted gives null.
        assertEquals(null, AppLauncher.nextStarted(selection))
    }
}
