package com.fenmetix.crypto.coin

import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.news.CoinTeamUpdatesFragment
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.Coin
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/**
 * The newer coin page's team updates tab (coin_details.news.CoinTeamUpdatesFragment). Nothing in the app opens it yet
 * (the built coin page has the older tab), so the test shows it directly with the coin in its arguments.
 */
@RunWith(RobolectricTestRunner::class)
class CoinTeamUpdatesTabTest {

    private lateinit var url: String

    @Before
    fun setUp() {
        url = HomeTestSupport.startApp()
        BackendStub.reset()
    }

    private fun coin(id: String): Coin {
        val body = OkHttpClient().newCall(Request.Builder().url(url + "v2/coins/$id").build()).execute().use { it.body!!.string() }
        return Coin.fromJson(JSONObject(body))
    }

    private fun open(coin: Coin): CoinTeamUpdatesFragment {
        val fragment = CoinTeamUpdatesFragment().apply { arguments = bundleOf("KEY_COIN" to coin) }
        HomeTestSupport.host(fragment)
        return fragment
    }

    /**
     * The tab loads the coin's team posts (none in the stand-in's data) and ends its refresh; its switch shows whether
     * the backend has the coin's team updates notify the user: turned on here, a tab opened again finds it on.
     */
    @Test
    fun notifySwitchFollowsTheBackend() {
        val bitcoin = coin("bitcoin")
        val first = open(bitcoin)
        HomeTestSupport.waitFor { first.isLoaded && first.getViewModel().updateLiveData.value != null }
        assertFalse(first.getSwipeRefreshLayout().isRefreshing)
        assertEquals(0, first.adapter.itemCount)
        val notify = first.requireView().findViewById<SwitchCompat>(R.id.switch_team_updates_notify)
        assertFalse(notify.isChecked)
        assertEquals("Notify me of Bitcoin team updates", notify.text.toString())

        notify.performClick()
        val kept = {
            BackendStub.backend!!.accounts.values.any { (it.settings["team_update"] as? Set<*>)?.contains("bitcoin") == true }
        }
        HomeTestSupport.waitFor { kept() }

        val again = open(bitcoin)
        HomeTestSupport.waitFor { again.getViewModel().updateLiveData.value != null }
        assertTrue(again.requireView().findViewById<SwitchCompat>(R.id.switch_team_updates_notify).isChecked)
        assertEquals(listOf("bitcoin"), again.getViewModel().newsList)
    }

    /** A change the backend refuses (a coin it does not know) puts the switch back. */
    @Test
    fun refusedSwitchChangeIsUndone() {
        val unknown = coin("bitcoin").apply { identifier = "no-such-coin" }
        val tab = open(unknown)
        HomeTestSupport.waitFor { tab.isLoaded && tab.getViewModel().updateLiveData.value == false }
        val notify = tab.requireView().findViewById<SwitchCompat>(R.id.switch_team_updates_notify)
        notify.performClick()
        assertTrue(notify.isChecked)
        HomeTestSupport.waitFor { !notify.isChecked }
        assertTrue(BackendStub.backend!!.accounts.values.none { (it.settings["team_update"] as? Set<*>)?.isNotEmpty() == true })
    }
}
