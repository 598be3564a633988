package com.fenmetix.crypto.coin

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.Coin
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub

/**
 * The newer coin page (coin_detail.CoinDetailsFragment with WalletViewModel). Nothing in the app opens it yet (the
 * built coin page is CoinDetailsActivity), so the tests show it directly with the coin in its arguments.
 */
@RunWith(RobolectricTestRunner::class)
class CoinPageFragmentTest {

    private lateinit var url: String

    @Before
    fun setUp() {
        url = HomeTestSupport.startApp()
        BackendStub.reset()
    }

    private fun coin(symbol: String): Coin {
        val id = BackendStub.backend!!.market.coins.first { it.symbol == symbol }.id
        val body = OkHttpClient().newCall(Request.Builder().url(url + "v2/coins/$id").build()).execute().use { it.body!!.string() }
        return Coin.fromJson(JSONObject(body))
    }

    private fun open(coin: Coin): CoinDetailsFragment {
        val fragment = CoinDetailsFragment().apply { arguments = bundleOf(CoinDetailsFragment.EXTRA_KEY_COIN to coin) }
        HomeTestSupport.host(fragment)
        return fragment
    }

    /**
     * A token's page: the coin's answer fills the header (shimmers gone), its risk report adds the risks tab with the
     * warning mark; the star adds the coin to the favorites the backend keeps, a second tap removes it.
     */
    @Test
    fun tokenPageGainsRisksTabAndStarKeepsTheFavorite() {
        val tether = coin("USDT")
        val fragment = open(tether)
        val b = fragment.binding!!
        HomeTestSupport.waitFor { b.shimmerCoinDetailName.visibility == View.GONE && fragment.risksTabPosition() >= 0 }
        assertEquals(tether.name, b.tvName.text.toString())
        assertEquals(View.GONE, b.shimmerCoinDetailIcon.visibility)
        // overview, alerts, then the risks tab right after the alerts
        assertEquals(2, fragment.risksTabPosition())
        assertEquals(3, b.tabLayout.tabCount)
        val risksTab = b.tabLayout.getTabAt(fragment.risksTabPosition())!!.customView as TextView
        assertNotNull(risksTab.compoundDrawablesRelative[2])

        val kept = { BackendStub.backend!!.accounts.values.any { tether.identifier in it.favorites } }
        b.ivFavorite.performClick()
        HomeTestSupport.waitFor { kept() && b.ivFavorite.isEnabled }
        assertTrue(b.ivFavorite.isSelected)
        b.ivFavorite.performClick()
        HomeTestSupport.waitFor { !kept() && b.ivFavorite.isEnabled }
        assertFalse(b.ivFavorite.isSelected)
    }

    /**
     * A coin the backend does not know: its answer is refused (the page says so) and so is the favorite; the star
     * comes back unselected and the coin is taken out of the local favorites again.
     */
    @Test
    fun refusedFavoriteIsRolledBack() {
        val unknown = coin("BTC").apply { identifier = "no-such-coin" }
        val fragment = open(unknown)
        val b = fragment.binding!!
        HomeTestSupport.waitFor { ShadowToast.getLatestToast() != null }
        b.ivFavorite.performClick()
        assertFalse(b.ivFavorite.isEnabled)
        HomeTestSupport.waitFor { b.ivFavorite.isEnabled }
        assertFalse(b.ivFavorite.isSelected)
        assertFalse(app.home.coins.KeyboardUtils.favoritesList.any { it.identifier == "no-such-coin" })
        assertTrue(BackendStub.backend!!.accounts.values.none { "no-such-coin" in it.favorites })
    }
}
