/*
 * Checks that, with small balances hidden, the Portfolio tab's coin list folds coins worth under a
 * dollar behind one row, and that the row's button unfolds and refolds them. Two coins are bought
 * through the backend and the preference is set. The tab then opens, and the list's item count is
 * compared before and after each tap.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AppPreferences
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Portfolio tab, coins below a dollar hidden: the small-balance row goes through
 * PortfolioAssetsAction (the list's state source, kind 0 to the page's showAllAssets) and lists them, and folds them again.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioSmallBalancesTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theSmallBalanceRowListsAndFoldsTheSmallCoins() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        // 0.005 SOL at 148.5 is under a dollar
        transaction(main, "solana", "buy", 0.005, 100.0)
        // Set before openPortfolioTab, so the page starts with the preference already on.
        AppPreferences.preferences.edit().putBoolean("pref.hide.small.balance", true).apply()
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        val list = PortfolioTestSupport.assetsList(root)
        // Lays the list out on a 1080 by 4000 pixel area so the RecyclerView creates its child
        // views. It returns the first child that holds the hide-balances button, or null while no
        // such row is bound.
        fun hideRow(): View? {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.portfolio_hide_balances_button) }.firstOrNull()
        }
        PortfolioTestSupport.tab(root, "Main")
        waitUntil { hideRow() != null }
        // The count with SOL folded away. Each tap should move it by exactly one, because SOL is
        // the only coin below a dollar.
        val folded = list.adapter!!.itemCount

        hideRow()!!.performClick()
        waitForValue(folded + 1) { list.adapter!!.itemCount }
        // The row is looked up again after the relayout instead of reusing the view found before
        // the first tap.
        hideRow()!!.performClick()
        waitForValue(folded) { list.adapter!!.itemCount }
    }
}
