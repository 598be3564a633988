/*
 * Opens SelectWalletCoinToSwapActivity directly under Robolectric with the extras the wallet swap
 * screen would pass. Beforehand, a user is signed up through the backend stub and given a wallet
 * holding two coins. The screen loads the wallet's coins, and the test checks that typing in the
 * search bar filters the list and switches the empty state on and off. Tapping a row finishes the
 * screen with RESULT_OK and returns the chosen WalletItem under EXTRA_KEY_WALLET_ITEM.
 */
package com.fenmetix.crypto.home.wallet.swap

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.wallet.swap.select_coin.SelectWalletCoinToSwapActivity
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.widgets.SearchAppBar
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * The swap's wallet coin picker (SelectWalletCoinToSwapActivity; compiles, nothing opens it yet), opened as the wallet
 * swap screen opens it: it lists the coins of the account's wallet (v3/cs_wallet), the search narrows them, a tapped
 * coin goes back to the opener.
 */
@RunWith(RobolectricTestRunner::class)
class SelectWalletCoinToSwapTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    private fun api(token: String, method: String, path: String, body: String? = null): String {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("token", token)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Responses with status 400 or above are read from errorStream, so the stub's error body
        // is returned instead of an exception.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    @Test
    fun theWalletsCoinsAreListedSearchedAndThePickGoesBack() {
        val token = JSONObject(api("", "POST", "v4/auth/signup", """{"email":"swapper@example.com","password":"secret1"}""")).getString("sessionToken")
        val user = com.fenmetix.crypto.models_kt.User(token)
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        // Stores the user in Realm and sets it as currentUser, which signs the app in for the
        // screen.
        app.session.UserSession.currentUser.value = user
        // The wallet is created first because both buys below are filed under its portfolioId.
        val walletId = JSONObject(api(token, "POST", "v2/cs_wallet", """{"pin":"4821","coinId":"ethereum"}""")).getString("portfolioId")
        for (coin in listOf("ethereum", "bitcoin"))
            // One buy for each coin, so the wallet holds exactly two coins.
            api(token, "POST", "v6/transactions", """{"portfolioId":"$walletId","coinId":"$coin","type":"buy","count":2,"price":1500,"date":${System.currentTimeMillis()}}""")

        // The selected coin and the wallet address are put explicitly as null strings.
        // EXTRA_KEY_IS_FROM is true.
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectWalletCoinToSwapActivity::class.java)
            .putExtra("EXTRA_KEY_IS_FROM", true).putExtra("EXTRA_KEY_SELECTED_COIN_ID", null as String?)
            .putExtra("EXTRA_WALLET_ADDRESS", null as String?)
        val screen = Robolectric.buildActivity(SelectWalletCoinToSwapActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The coins load asynchronously, so the test waits until both are listed.
        HomeTestSupport.waitFor { list.adapter?.itemCount == 2 }
        val search = screen.findViewById<SearchAppBar>(R.id.search_app_bar).inputView
        search.setText("eth")
        // The filter applies synchronously as the text changes. "eth" matches one of the two
        // coins.
        assertEquals(1, list.adapter!!.itemCount)
        search.setText("doge")
        assertEquals(0, list.adapter!!.itemCount)
        // With no match, the no-coins group is shown.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.group_no_coins).visibility)
        search.setText("")
        assertEquals(2, list.adapter!!.itemCount)
        // Clearing the search restores both coins and hides the empty state.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.group_no_coins).visibility)

        search.setText("btc")
        // Lays the list out so the single filtered row is bound and can be read.
        list.measure(1080, 4000); list.layout(0, 0, 1080, 4000)
        val row = list.getChildAt(0)
        assertEquals("BTC", row.findViewById<TextView>(R.id.label_holding_symbol).text.toString())
        row.performClick()
        // The click's result is handled on the main looper, so it is idled before the screen is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The returned item must be the tapped coin, found under EXTRA_KEY_WALLET_ITEM. The !!
        // fails the test if it is absent.
        val picked = shadowOf(screen).resultIntent.getParcelableExtra<WalletItem>("EXTRA_KEY_WALLET_ITEM")!!
        assertEquals("BTC", picked.coin.symbol)
    }
}
