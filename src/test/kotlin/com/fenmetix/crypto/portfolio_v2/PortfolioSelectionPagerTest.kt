/*
 * Opens the selection pager sheet directly from the test, on top of the Portfolio tab, and walks
 * through it. The first page lists the manual portfolios, and the watchlist radio switches the
 * pager to page 1 with the watch portfolios. Tapping a row there stores that portfolio and the
 * watchlist type in AppPreferences and dismisses the sheet. Rows are found by laying out the sheet
 * and each page's list, then reading their name labels.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionPagerFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The selection pager sheet (PortfolioSelectionPagerFragment, opened directly: nothing in the app opens it):
 * its radios move the pager (PagerCheckedListener), each page lists its own list after its loader, and a pick closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioSelectionPagerTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * A fixed 1080x1920 measure and layout makes the sheet and its lists create rows that can be
     * read.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /**
     * Gives null while the page's fragment has no view yet, so a waiting caller keeps polling
     * instead of failing; rows without a name label are left out, so only portfolio rows count.
     */
    private fun rows(pager: PortfolioSelectionPagerFragment, page: Int): List<View>? {
        layOut(pager.requireView())
        // Pages are taken by index from pager.fragments: page 0 is the list with Main, and page 1
        // is the list with Whale.
        val list = pager.fragments[page].view?.findViewById<RecyclerView>(R.id.rv_portfolio_selections) ?: return null
        layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.coin_card_label_three) != null }
    }

    private fun names(pager: PortfolioSelectionPagerFragment, page: Int) =
        rows(pager, page)?.map { it.findViewById<TextView>(R.id.coin_card_label_three).text.toString() }

    @Test
    fun theWatchlistRadioShowsTheWatchlistPageAndAPickClosesTheSheet() {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        val whale = portfolio("Whale", "watch")
        transaction(whale, "ethereum", "buy", 1.0, 3000.0)
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")

        // Running the pending transactions right after show attaches the sheet at once, so
        // requireView and its page fragments are there for the checks below.
        val pager = PortfolioSelectionPagerFragment()
        (root.context as FragmentActivity).supportFragmentManager.also { pager.show(it, "portfolio_selection_pager") }.executePendingTransactions()
        waitForValue(listOf("All", "Main")) { names(pager, 0) }
        // the page's loader (PortfolioSelectionHandler kind 7) is gone once the list is in, and the sheet may be closed again
        waitForValue(View.GONE) { pager.fragments[0].binding.containerSelectPortfoliosLoader.visibility }
        assertTrue(pager.isCancelable)

        pager.requireView().findViewById<RadioButton>(R.id.watchlistRadio).performClick()
        // The radio moves the pager at once: currentItem is already 1 right after the click,
        // before any wait.
        assertEquals(1, pager.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem)
        waitForValue(listOf("All", "Whale")) { names(pager, 1) }

        // single also checks that Whale appears exactly once on the watchlist page; the tap goes
        // to the row's container view, as a pick does.
        rows(pager, 1)!!.single { it.findViewById<TextView>(R.id.coin_card_label_three).text == "Whale" }
            .findViewById<View>(R.id.container_portfolio_selection_item).performClick()
        // The sheet's removal is waited for before it is checked.
        waitUntil { !pager.isAdded }
        assertFalse(pager.isAdded)
        // The pick is stored as the selected portfolio id together with the watchlist selection
        // type.
        assertEquals(whale, AppPreferences.getSelectedPortfolioId())
        assertEquals(PortfolioSelectionType.WATCHLIST.type, AppPreferences.getPortfolioSelectionType())
    }
}
