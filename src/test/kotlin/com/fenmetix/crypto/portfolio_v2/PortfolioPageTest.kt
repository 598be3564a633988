/*
 * Checks that PortfoliosMainFragment holds a PortfolioFragment under PAGE_TAG and that this child
 * owns the tab views. Opening DeFi from the page adds a DefiFragment as a child of that page. The
 * saved selection is set to Main before a DefiFragmentCallback is invoked, and the page must then
 * select Main's tab instead of All.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.analytics.AppPreferences
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.fragment.DefiFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import defi.totalvalue.DefiFragmentCallback
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PortfolioPageTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Returns the first Button in portfolio_tabs whose text equals name. first throws if there is
     * none, and the cast throws on a child that is not a Button.
     */
    private fun tabButton(root: View, name: String) = root.findViewById<LinearLayout>(R.id.portfolio_tabs).let { tabs ->
        (0 until tabs.childCount).map { tabs.getChildAt(it) as Button }.first { it.text == name }
    }

    @Test
    fun theTabHostsItsPageWhichTheDefiPageReloads() {
        val main = portfolio("Main")
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")

        // The tab's page is its child PortfolioFragment, which holds the page's views
        val host = (root.context as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<PortfoliosMainFragment>().single()
        // The cast throws if nothing is attached under PAGE_TAG.
        val page = host.childFragmentManager.findFragmentByTag(PortfoliosMainFragment.PAGE_TAG) as PortfolioFragment
        // findFragment returns the fragment whose view contains portfolio_tabs, which must be this
        // page.
        assertSame(page, FragmentManager.findFragment(root.findViewById(R.id.portfolio_tabs)))

        // The DeFi page opens under it, and its reload (DefiFragmentCallback) reaches the page:
        // it is redrawn on the saved selection
        root.findViewById<Button>(R.id.defi_button).performClick()
        var defi: DefiFragment? = null
        // takeIf keeps defi null until the fragment's view exists, so the wait ends only once it
        // is fully created.
        waitUntil { defi = (page.childFragmentManager.findFragmentByTag("defi") as DefiFragment?)?.takeIf { it.view != null }; defi != null }
        assertSame(page, defi!!.parentFragment)
        // The selection is saved first, so the reload draws Main.
        AppPreferences.setSelectedPortfolioId(main)
        DefiFragmentCallback(defi!!, 5).invoke(Unit)
        waitUntil { tabButton(root, "Main").isSelected }
        // Selecting Main also clears the selection from All.
        assertFalse(tabButton(root, "All").isSelected)
    }
}
