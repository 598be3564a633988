package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import adapters.PortfolioAdapter
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Portfolio tab: the content tabs under the page (PortfolioPagerSetup / ScreenActionSupplier kind 8
 * attach them to the pager); a tapped tab goes through PortfolioTabClickHandler: the view model's tab, the pager's
 * page, and the manual-add button shown on a manual portfolio's history only. The Assets page is the coin list.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioContentTabsTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aTappedContentTabTurnsThePagerToItsPage() {
        transaction(portfolio("Main"), "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main", "Savings")
        PortfolioTestSupport.tab(root, "Main")
        val tabs = root.findViewById<TabLayout>(R.id.tab_layout_portfolios)
        val pager = root.findViewById<ViewPager2>(R.id.view_pager_portfolios)
        val add = root.findViewById<View>(R.id.btn_portfolio_add_manual)
        fun titles() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_portfolio_tab_title).text.toString() }
        // the page laid out: the pager's set-up runs after its layout pass
        waitUntil {
            root.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.rootView.layout(0, 0, 1080, 1920)
            root.viewTreeObserver.dispatchOnGlobalLayout()
            "History" in titles()
        }
        assertEquals(0, pager.currentItem)
        assertEquals(View.GONE, add.visibility)
        val page = FragmentManager.findFragment<PortfolioFragment>(pager)
        // The Assets page (the pager's first) is the coin list of the selected portfolio
        val list = PortfolioTestSupport.assetsList(root)
        fun coins() = (list.adapter as PortfolioAdapter).currentList.filterIsInstance<PortfolioAssetModel>().map { it.coinModel.symbol }
        waitUntil { coins() == listOf("BTC") }
        assertEquals(listOf("BTC"), coins())
        assertTrue(generateSequence(list.parent) { it.parent }.contains(pager))
        assertSame(page, FragmentManager.findFragment<PortfolioAssetsFragment>(list).parentFragment)

        val history = titles().indexOf("History")
        tabs.getTabAt(history)!!.view.performClick()
        waitUntil { pager.currentItem == history }
        assertEquals(history, pager.currentItem)
        assertEquals(PortfolioTabModel.HISTORY, page.viewModel.selectedTab)
        assertEquals(View.VISIBLE, add.visibility)

        tabs.getTabAt(0)!!.view.performClick()
        waitUntil { pager.currentItem == 0 }
        assertEquals(PortfolioTabModel.ASSETS, page.viewModel.selectedTab)
        assertEquals(View.GONE, add.visibility)

        // another portfolio picked: the History page lists its transactions, not those of the page made for Main
        tabs.getTabAt(history)!!.view.performClick()
        PortfolioTestSupport.tab(root, "Savings")
        PortfolioTestSupport.waitForValue(listOf("Buy 10 SOL")) { root.rootView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
            pager.findViewById<androidx.recyclerview.widget.RecyclerView?>(R.id.listView)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.transaction_title).text.toString() } } }
    }
}
