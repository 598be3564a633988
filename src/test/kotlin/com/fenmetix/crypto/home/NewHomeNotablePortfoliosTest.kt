package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.activity.SharedPortfolioActivity
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * The new home's notable portfolios (NewHomeEventHandler kind 26, NewHomeObserver kinds 0 and 1): the
 * portfolios people share, best profit first; a row opens the shared portfolio, the close button hides the section.
 */
@RunWith(RobolectricTestRunner::class)
class NewHomeNotablePortfoliosTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /** A request as another device sends it (its own account); the answer's text. */
    private fun api(device: String, method: String, path: String, body: String? = null): String {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("UUID", device)
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** Another user's portfolio named [name] that bought [buys] (coin, count, price), shared by a link; the link's token. */
    private fun sharedPortfolio(device: String, name: String, vararg buys: Triple<String, Double, Double>): String {
        val id = JSONObject(api(device, "POST", "v5/portfolios", """{"name":"$name","visibility":"personal"}""")).getString("i")
        for ((coin, count, price) in buys) {
            api(device, "POST", "v6/transactions", """{"portfolioId":"$id","coinId":"$coin","type":"buy","count":$count,"price":$price,"date":${System.currentTimeMillis()}}""")
        }
        return JSONObject(api(device, "POST", "v3/portfolios/public/links", """{"connectionId":"$id","hideBalance":false}""")).getString("token")
    }

    @Test
    fun sharedPortfoliosListBestFirstAndOneOpens() {
        val btc = BackendStub.backend!!.market.coin("bitcoin")!!.price
        // Bought at half today's price: +100%; bought at twice today's: -50%
        val winner = sharedPortfolio("device-ann", "Ann's longs", Triple("bitcoin", 0.2, btc / 2))
        sharedPortfolio("device-bob", "Bob's bags", Triple("bitcoin", 0.1, btc * 2), Triple("bitcoin", 0.1, btc * 2))
        // Shared, but it bought nothing: no profit to rank, not listed
        sharedPortfolio("device-cat", "Empty")

        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        val list = home.findViewById<RecyclerView>(R.id.recycler_new_home_notable_portfolios)
        HomeTestSupport.waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(1080, 2000); list.layout(0, 0, 1080, 2000)
        fun texts(id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("Ann's longs", "Bob's bags"), texts(R.id.label_notable_portfolio_title))
        assertEquals(listOf("+100%", "-50%"), texts(R.id.label_notable_portfolio_profit))

        // A row opens the shared portfolio by its link's token
        list.getChildAt(0).findViewById<View>(R.id.layout_trending_wallet_icon).performClick()
        val intent = AppLauncher.nextStarted(home)!!
        assertEquals(SharedPortfolioActivity::class.java.name, intent.component!!.className)
        assertEquals(winner, intent.getStringExtra(SharedPortfolioActivity.EXTRA_SHARED_TOKEN))

        // The close button hides the section
        home.findViewById<View>(R.id.action_new_home_notable_close).performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id.container_new_home_notable_portfolios).visibility)
    }
}
