/*
 * Exercises app-wide stores against BackendStub and the local database: FavoritesManager reloading
 * the favourites the server holds, DBHelper storing and filtering news Source rows,
 * PortfolioKt.DAO counting stored portfolios, and mergePortfolioItems combining one coin's
 * holdings across portfolios. setUp starts the app and resets BackendStub before every test.
 */
package com.fenmetix.crypto.core

import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.managers.FavoritesManager
import com.fenmetix.crypto.models.Source
import com.fenmetix.crypto.models_kt.Amount
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.mergePortfolioItems
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/** The shared stores the jobs read: favourites from the server, DBHelper's Realm rows, merged holdings. */
@RunWith(RobolectricTestRunner::class)
class CoreStoresTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    /**
     * updateFavorites is asynchronous. Its callback sets done, and idleUntil runs the looper until
     * it is set. The identifiers come back in the manager's order.
     */
    private fun refreshFavorites(): List<String> {
        var done = false
        FavoritesManager.updateFavorites { done = true }
        HomeTestSupport.idleUntil { done }
        return FavoritesManager.favorites.map { it.identifier }
    }

    @Test
    fun favoritesAddedAndRemovedOnTheServerAreWhatFavoritesManagerHolds() {
        PortfolioTestSupport.api("POST", "v2/favorites", """{"coinIds":["bitcoin","ethereum"]}""")
        // an unknown coin is refused and changes nothing
        assertTrue(PortfolioTestSupport.api("POST", "v2/favorites", """{"coinIds":["no-such-coin"]}""").contains("Unknown coin"))
        // The refused unknown id left the list as posted, in the order it was posted.
        assertEquals(listOf("bitcoin", "ethereum"), refreshFavorites())
        // A completed refresh stamps lastUpdateTime.
        assertTrue(FavoritesManager.lastUpdateTime > 0)

        PortfolioTestSupport.api("DELETE", "v2/favorites/ethereum")
        assertEquals(listOf("bitcoin"), refreshFavorites())
        // After the refresh the LiveData carries the same list as favorites.
        assertEquals(listOf("bitcoin"), FavoritesManager.coinsLiveData.value!!.map { it.identifier })

        FavoritesManager.clearFavorites()
        // clearFavorites empties favoriteCoins without any server call.
        assertTrue(FavoritesManager.favoriteCoins.isEmpty())
    }

    @Test
    fun newsSourcesStoredThroughDBHelperAreReadBackByKind() {
        fun source(id: String, url: String?, selected: Boolean) = Source().apply {
            identifier = id; name = id; this.url = url; isSelected = selected
        }
        // Two sources without a URL and two custom ones with a URL, one of each selected.
        // copyOrUpdate takes all four in one call.
        DBHelper.copyOrUpdate(source("coindesk", null, true), source("decrypt", null, false),
            source("my-blog", "https://blog.example/rss", true), source("old-feed", "https://old.example/rss", false))

        // getSelectedSources returns only selected sources without a URL, so my-blog is left out.
        // The custom query returns only selected sources with a URL.
        assertEquals(listOf("coindesk"), DBHelper.getSelectedSources().map { it.identifier })
        assertEquals(listOf("my-blog"), DBHelper.getSelectedCustomSources().map { it.identifier })
        assertEquals(4, DBHelper.getAllNewsSources().size)

        DBHelper.deleteObject(Source::class.java, "my-blog")
        // Deleting an id that was never stored must not throw.
        DBHelper.deleteObject(Source::class.java, "never-stored")
        assertNull(DBHelper.getObject(Source::class.java, "my-blog"))
        assertTrue(DBHelper.getSelectedCustomSources().isEmpty())
    }

    @Test
    fun storedPortfoliosCountByTypeAndTotalsLeaveOutHiddenOnes() {
        fun portfolio(id: String, type: PortfolioKt.Type, hidden: Boolean = false) =
            PortfolioKt(id, id, type.value).apply { isShowOnTotalDisabled = hidden }
        DBHelper.copyOrUpdate(portfolio("m1", PortfolioKt.Type.MANUAL), portfolio("m2", PortfolioKt.Type.MANUAL, hidden = true),
            portfolio("w1", PortfolioKt.Type.WALLET), portfolio("x1", PortfolioKt.Type.API_KEY))

        // count and manualCount include the hidden m2. The API_KEY portfolio is counted only in
        // the total.
        assertEquals(4, PortfolioKt.DAO.count())
        assertEquals(2, PortfolioKt.DAO.manualCount())
        assertEquals(1, PortfolioKt.DAO.walletCount())
        // With false as the first argument, findAll leaves out m2, whose isShowOnTotalDisabled is
        // set.
        assertEquals(listOf("m1"), PortfolioKt.DAO.findAll(false, PortfolioKt.Type.MANUAL).map { it.identifier })
    }

    @Test
    fun holdingsOfOneCoinInSeveralPortfoliosMergeWithACountWeightedPrice() {
        fun item(portfolio: String, coin: String, count: Double, usd: Double) = PortfolioItem(
            identifier = "$portfolio-$coin", portfolioId = portfolio, coinId = coin, coinSymbol = coin.uppercase(),
            count = count, price = Amount(usd, usd / 50000, usd / 2500))

        val merged = mergePortfolioItems(listOf(
            listOf(item("p1", "btc", 2.0, 100.0), item("p1", "eth", 1.0, 10.0)),
            listOf(item("p2", "btc", 1.0, 200.0))))

        // Merged items keep the order in which each coin first appears, with btc only once.
        assertEquals(listOf("btc", "eth"), merged.map { it.coinId })
        val btc = merged.first()
        assertEquals(3.0, btc.count, 1e-9)
        // The price is weighted by count: (2 × 100 + 1 × 200) / 3 = 400 / 3 ≈ 133.33. The total is
        // 3 × 400 / 3 = 400.
        assertEquals(400.0 / 3, btc.getPrice(com.fenmetix.crypto.Constants.Currency.USD)!!, 1e-9)
        assertEquals(400.0, btc.getTotalPrice(com.fenmetix.crypto.Constants.Currency.USD)!!, 1e-9)
    }
}
