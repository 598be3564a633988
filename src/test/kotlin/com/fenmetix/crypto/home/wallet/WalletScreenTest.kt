/*
 * Runs the wallet screen under Robolectric against the backend stub. Each test signs up over raw
 * HTTP with api() and stores the resulting User in Realm as the current user. It then creates
 * wallet data through the same API and pushes WalletFragment onto home. The expected total comes
 * from the stub's own answer, scaled by the user's exchange rate, so the test never computes a
 * price itself. HomeTestSupport.waitFor polls until the screen's asynchronous loads have landed.
 */
package com.fenmetix.crypto.home.wallet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * The in-app wallet screen (WalletFragment): shown in the home screen's content as HomeActivity shows the screens
 * it pushes, it loads the account's own wallet (v3/cs_wallet): its network, its total in the user's currency, its
 * coins in the holdings tab and its sends still settling; an account without a wallet is told so.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreenTest {

    @Before
    fun setUp() {
        // The app is started before the stub is reset, so every test begins from the reset state.
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /**
     * Sends a raw request to the stub with the session token in a "token" header, and sends a JSON
     * body only when one is given.
     */
    private fun api(token: String, method: String, path: String, body: String? = null): String {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("token", token)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Bodies of responses with status 400 or above are read from errorStream, so the stub's
        // error text is returned instead of an exception being thrown.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** A signed-up account the app is signed in with; its session token. */
    private fun signedIn(email: String): String {
        // Sign-up needs no session, so the token header is empty.
        val token = JSONObject(api("", "POST", "v4/auth/signup", """{"email":"$email","password":"secret1"}""")).getString("sessionToken")
        val user = com.fenmetix.crypto.models_kt.User(token)
        // Realm keeps the user, and setting currentUser signs the app in without going through a
        // login screen.
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        app.session.UserSession.currentUser.value = user
        return token
    }

    /** Launch -> home, then the wallet screen over its content. */
    private fun openWallet(): HomeActivity {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        // openFragment shows the wallet screen in home's content, the same way home shows the
        // screens it pushes.
        home.openFragment(WalletFragment())
        return home
    }

    @Test
    fun walletScreenShowsTheWalletsNetworkTotalAndCoins() {
        val token = signedIn("wally@example.com")
        // The wallet is created with a PIN and a coin. Its portfolioId is what the buy below is
        // filed under.
        val walletId = JSONObject(api(token, "POST", "v2/cs_wallet", """{"pin":"4821","coinId":"ethereum"}""")).getString("portfolioId")
        // Buys 2 at a price of 1500, dated now, so the wallet holds one coin and has one recent
        // transaction.
        api(token, "POST", "v6/transactions", """{"portfolioId":"$walletId","coinId":"ethereum","type":"buy","count":2,"price":1500,"date":${System.currentTimeMillis()}}""")
        val answer = JSONObject(api(token, "GET", "v3/cs_wallet?blockchain="))
        // The USD total is taken from the stub's first wallet entry, not worked out from the 2 ×
        // 1500 = 3000 of the buy.
        val usd = answer.getJSONArray("list").getJSONObject(0).getJSONObject("total").getDouble("USD")

        val home = openWallet()
        val total = { home.findViewById<TextView?>(R.id.label_fenmetix_wallet_total)?.text?.toString() }
        // The expected label is the USD total times the user's exchange rate, formatted in the
        // user's currency exactly as the screen would.
        val expected = format.Formatter.formatPriceWithSign(usd * UserSettings.get()!!.getCurrencyExchange(), UserSettings.get()!!.getCurrency())
        HomeTestSupport.waitFor { total() == expected }
        assertEquals("Ethereum", home.findViewById<TextView>(R.id.label_network_type).text.toString())
        // the more button's network tooltip: white words on its dark veil
        home.findViewById<View>(R.id.image_more).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // The tooltip is a child fragment of one of the activity's fragments, so every child
        // fragment manager is searched.
        val tip = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<WalletTooltipDialogFragment>().single()
        assertEquals(android.graphics.Color.WHITE, tip.requireView().findViewById<TextView>(R.id.label_network_type).currentTextColor)
        // dismissNow removes the tooltip synchronously, so it cannot cover the checks that follow.
        tip.dismissNow()
        // the holdings tab: the balance row, then the wallet's one coin
        HomeTestSupport.waitFor { home.findViewById<RecyclerView?>(R.id.recycler_view_wallets)?.adapter?.itemCount == 2 }
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_wallets)
        // Lays the list out so its rows are bound and can be read.
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        // Row 0 is the balance row, so the coin is row 1.
        val row = list.getChildAt(1)
        assertEquals(listOf("ETH", "2"), listOf(R.id.label_holding_symbol, R.id.label_holding_amount).map { row.findViewById<TextView>(it).text.toString() })
        assertEquals(View.GONE, home.findViewById<View>(R.id.progress).visibility)
        // the buy just made is still settling on its chain: the pending-sends strip shows it
        HomeTestSupport.waitFor { home.findViewById<View>(R.id.layout_transactions).visibility == View.VISIBLE }
        // Exactly one pending send is counted, and only the buy made above can be pending.
        assertEquals("1", home.findViewById<TextView>(R.id.label_pending_transactions).text.toString())
        assertEquals(1, home.findViewById<RecyclerView>(R.id.recycler_transactions).adapter!!.itemCount)
    }

    @Test
    fun walletWithoutTransactionsSaysSoInItsHistory() {
        val token = signedIn("quiet@example.com")
        api(token, "POST", "v2/cs_wallet", """{"pin":"4821","coinId":"ethereum"}""")
        val home = openWallet()
        HomeTestSupport.waitFor { home.findViewById<com.google.android.material.tabs.TabLayout?>(R.id.tab_layout) != null }
        // Tab index 1 is the history tab.
        home.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        HomeTestSupport.waitFor { home.findViewById<View?>(R.id.group_empty_history)?.visibility == View.VISIBLE }
        assertEquals("No transactions", home.findViewById<View>(R.id.group_empty_history).findViewById<TextView>(R.id.tv_empty_view_title).text.toString())
    }

    @Test
    fun accountWithoutAWalletIsToldSo() {
        signedIn("nowallet@example.com")
        val home = openWallet()
        // Waits for any toast to appear, then checks its text.
        HomeTestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No wallet on any chain", ShadowToast.getTextOfLatestToast())
        // The progress indicator is hidden even when no wallet loads.
        assertEquals(View.GONE, home.findViewById<View>(R.id.progress).visibility)
    }
}
