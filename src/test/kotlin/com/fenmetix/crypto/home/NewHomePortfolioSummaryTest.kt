package com.fenmetix.crypto.home

import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.NewHomeFragment
import com.fenmetix.crypto.login.EmailLoginActivity
import com.fenmetix.crypto.start.AppLauncher
import com.fenmetix.crypto.util.FormatterUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * The new home's portfolio summary and user changes (NewHomeEventHandler kinds 7, 8, 9, 22): signed out a
 * sign-in prompt; a sign-in reloads it with what the account holds; an account holding nothing is told so.
 */
@RunWith(RobolectricTestRunner::class)
class NewHomePortfolioSummaryTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = AppLauncher.closeAll()

    /** A request as the signed-in app sends it (its session token); the answer's text. */
    private fun api(token: String?, method: String, path: String, body: String? = null): String {
        val connection = URL(BackendStub.baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("token", it) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    private fun signUp(email: String): String =
        JSONObject(api(null, "POST", "v4/auth/signup", """{"email":"$email","password":"secret1"}""")).getString("sessionToken")

    /** The app's stored user becomes the one of [token] (as a sign-in leaves it). */
    private fun signIn(token: String) {
        val user = com.fenmetix.crypto.models_kt.User(token)
        io.realm.Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(user) }
        app.session.UserSession.currentUser.value = user
    }

    private fun text(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    @Test
    fun signInShowsWhatThePortfoliosHoldAndAnEmptyAccountIsToldSo() {
        val splash = AppLauncher.start(AppLauncher.launchIntent()).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get() as HomeActivity
        assertTrue(home.currentFragment is NewHomeFragment)

        // Signed out: the prompt, and its button opens the sign-in
        HomeTestSupport.waitFor { text(home, R.id.label_new_home_portfolio_summary) == home.getString(R.string.label_new_home_portfolio_summary_sign_in) }
        assertEquals(View.GONE, home.findViewById<View>(R.id.text_new_home_portfolio_value).visibility)
        home.findViewById<View>(R.id.action_new_home_portfolio_sign_in).performClick()
        assertEquals(EmailLoginActivity::class.java.name, AppLauncher.nextStarted(home)!!.component!!.className)

        // An account holding two coins signs in: the summary loads what they are worth and their 24h change
        val token = signUp("ann@example.com")
        val portfolio = JSONObject(api(token, "POST", "v5/portfolios", """{"name":"Main","visibility":"personal"}""")).getString("i")
        for ((coin, count, price) in listOf(Triple("bitcoin", 0.5, 30000.0), Triple("ethereum", 4.0, 2000.0))) {
            api(token, "POST", "v6/transactions", """{"portfolioId":"$portfolio","coinId":"$coin","type":"buy","count":$count,"price":$price,"date":${System.currentTimeMillis()}}""")
        }
        val report = JSONObject(api(token, "GET", "v2/market_report/portfolio")).getJSONObject("portfoliosMarketReport")
        signIn(token)
        val worth = FormatterUtils.formatPriceWithSign(report.getDouble("price"), Constants.Currency.USD)
        HomeTestSupport.waitFor { text(home, R.id.text_new_home_portfolio_value) == worth }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.text_new_home_portfolio_value).visibility)
        assertTrue(text(home, R.id.text_new_home_portfolio_change).startsWith(FormatterUtils.formatPriceWithSign(report.getDouble("priceChange"), Constants.Currency.USD)))
        assertEquals(View.GONE, home.findViewById<View>(R.id.action_new_home_portfolio_sign_in).visibility)

        // Another account that holds nothing: no worth shown, "No holdings yet" instead
        signIn(signUp("bob@example.com"))
        HomeTestSupport.waitFor { text(home, R.id.label_new_home_portfolio_summary) == home.getString(R.string.label_new_home_portfolio_summary_empty) }
        assertEquals(View.GONE, home.findViewById<View>(R.id.text_new_home_portfolio_value).visibility)
    }
}
