package com.fenmetix.crypto.portfolio_v2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapters.PortfolioAdapter
import app.analytics.AppPreferences
import app.portfolio.model.PortfolioHideBalancesModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Portfolio tab's coin rows run through PortfolioViewModel2: sorted by worth, small balances behind their row. */
@RunWith(RobolectricTestRunner::class)
class SmallBalancesTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun smallBalancesFoldBehindTheirRowAndOpenOnTap() {
        val main = portfolio("Main")
        transaction(main, "ethereum", "buy", 2.0, 2500.0)
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        // Less than a dollar of SOL (148.5 each): a small balance.
        transaction(main, "solana", "buy", 0.005, 100.0)
        // Selling what the portfolio doesn't hold is refused and changes nothing.
        assertTrue(transaction(main, "ripple", "sell", 1.0, 1.0).contains("sell more"))

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        val list = PortfolioTestSupport.assetsList(root)
        fun rows() = (list.adapter as PortfolioAdapter).currentList
        fun coins() = rows().filterIsInstance<PortfolioAssetModel>().map { it.coinModel.symbol }
        // Every coin is a row, the largest worth first.
        waitUntil { coins().size == 3 }
        assertEquals(listOf("BTC", "ETH", "SOL"), coins())

        // With small balances hidden the dust goes behind the small-balance row.
        AppPreferences.sharedPreferences.edit().putBoolean("pref.hide.small.balance", true).apply()
        PortfolioTestSupport.tab(root, "Main")
        waitUntil { rows().any { it is PortfolioHideBalancesModel } }
        assertEquals(listOf("BTC", "ETH"), coins())
        assertEquals("(1)", rows().filterIsInstance<PortfolioHideBalancesModel>().single().formattedText)

        // Its button lists them below it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = rows().indexOfFirst { it is PortfolioHideBalancesModel }
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.portfolio_hide_balances_button).performClick()
        waitUntil { coins().size == 3 }
        assertEquals(listOf("BTC", "ETH", "SOL"), coins())
    }
}
