/*
 * Checks the coin list's sort options on a portfolio holding two coins. The coins helper reads the
 * symbols from the adapter's current list, ignoring items that are not assets, so each order can
 * be awaited. A tap on the value header opens the options and a tap on an option closes them. The
 * view model's sort type is checked after each option, together with the listed order.
 */
package com.fenmetix.crypto.portfolio_v2

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import adapters.PortfolioAdapter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioAssetsFragment
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coin list page's sort options (PortfolioAssetsClickListener option tap): a header label opens
 * them, an option sorts the coins by its column, highest first, and the option in use flips the direction.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioAssetsSortTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun thePriceOptionTappedTwiceListsTheCheapestCoinFirst() {
        val main = portfolio("Main")
        // The purchase prices seeded here do not drive the order; the page sorts by current worth
        // and price.
        transaction(main, "ethereum", "buy", 30.0, 2500.0)
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", "Main")
        val list = PortfolioTestSupport.assetsList(root)
        // filterIsInstance drops any non-asset items in the adapter's list before the symbols are
        // read.
        fun coins() = (list.adapter as PortfolioAdapter).currentList.filterIsInstance<PortfolioAssetModel>().map { it.coinModel.symbol }
        // Worth first: 30 ETH are worth more than 1 BTC.
        waitUntil { coins() == listOf("ETH", "BTC") }
        val page = FragmentManager.findFragment<PortfolioAssetsFragment>(list)
        val options = root.findViewById<View>(R.id.portfolioSortOptions)

        root.findViewById<View>(R.id.tvAssetsValue).performClick()
        assertEquals(View.VISIBLE, options.visibility)
        // The first choice of an option sorts descending and hides the options.
        root.findViewById<View>(R.id.portfolioSortOptionPrice).performClick()
        assertEquals(View.GONE, options.visibility)
        assertEquals(AssetsSortType.PriceSortType.DESC, page.viewModel.assetsSortType)
        // Sorting by price, highest first, puts BTC ahead of ETH, the reverse of the worth order.
        waitUntil { coins() == listOf("BTC", "ETH") }

        root.findViewById<View>(R.id.tvAssetsValue).performClick()
        // Choosing the option already in use reverses its direction.
        root.findViewById<View>(R.id.portfolioSortOptionPrice).performClick()
        assertEquals(AssetsSortType.PriceSortType.ASC, page.viewModel.assetsSortType)
        // Ascending price puts the cheaper ETH first.
        waitUntil { coins() == listOf("ETH", "BTC") }
    }
}
