package com.fenmetix.crypto.home

import app.home.coins.AppConfig2
import app.home.coins.CoinsCallback
import app.home.coins.KeyboardUtils
import com.fenmetix.crypto.models.Coin
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The coin list and favorites the app's start loads (AppConfig2, KeyboardUtils), which the home, converter and news screens read. */
@RunWith(RobolectricTestRunner::class)
class CoinCacheTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    private fun load(): Boolean {
        var loaded: Boolean? = null
        AppConfig2.loadCoins(object : CoinsCallback {
            override fun onSuccess() { loaded = true }
            override fun onError() { loaded = false }
        })
        HomeTestSupport.idleUntil { loaded != null }
        return loaded!!
    }

    @Test
    fun coinListLoadsThenRefreshesAndLatestFavoritesRefreshWins() {
        AppConfig2.coinsById.clear()
        Realm.getDefaultInstance().executeTransaction { it.delete(Coin::class.java) }
        // nothing cached: the full list is fetched and stored
        assertTrue(load())
        assertEquals(20, AppConfig2.coinsById.size)
        assertEquals(20L, Realm.getDefaultInstance().where(Coin::class.java).count())
        // symbols match whatever their case; an unknown one finds nothing
        assertEquals("bitcoin", AppConfig2.findCoinBySymbol("btc")!!.identifier)
        assertNull(AppConfig2.findCoinBySymbol("NOPE"))

        // with coins cached, a load refreshes their prices (responseType=array) and keeps them all
        assertTrue(load())
        assertEquals(20, AppConfig2.coinsById.size)
        assertEquals(3120.0, AppConfig2.getCoinById("ethereum")!!.priceUsd, 0.0)

        // none yet, then two: of two refreshes in a row only the later one asks the server
        var first: Boolean? = null
        KeyboardUtils.refreshFavorites(true) { first = it }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        HomeTestSupport.idleUntil { first != null }
        assertEquals(emptyList<Coin>(), KeyboardUtils.favoritesList)
        val account = stubs.server.BackendStub.backend!!.accounts.getValue("device:" + utils.AppPreferences.getUuid())
        account.favorites.addAll(listOf("solana", "ethereum"))
        val answers = ArrayList<String>()
        KeyboardUtils.refreshFavorites(true) { answers.add("first") }
        KeyboardUtils.refreshFavorites(true) { answers.add("second") }
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        HomeTestSupport.idleUntil { answers.isNotEmpty() }
        assertEquals(listOf("second"), answers)
        assertEquals(listOf("SOL", "ETH"), KeyboardUtils.favoritesList.map { it.symbol })
    }
}
