/*
 * Calls RequestManager's sign-up, login, coin search and market-cap requests against BackendStub.
 * Results come back through callback objects that record what they receive, and
 * HomeTestSupport.idleUntil runs the looper until a callback has fired. The backend is reset
 * before and after each test so accounts made here do not carry over.
 */
package com.fenmetix.crypto.core

import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.AuthorizationResponse
import com.fenmetix.crypto.server.response_kt.GetMarketCapResponse
import com.fenmetix.crypto.server.response_kt.SearchCoinsResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/** RequestManager's calls against the backend stand-in, answered through the app's own parsers. */
@RunWith(RobolectricTestRunner::class)
class RequestManagerTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() = BackendStub.reset()

    /**
     * Records whichever callback fires. Tests wait until answer or error is non-null.
     */
    private class Auth : AuthorizationResponse() {
        var answer: JSONObject? = null
        var error: String? = null
        override fun onResponse(pResponse: JSONObject) { answer = pResponse }
        override fun onError(message: String?) { error = message }
    }

    @Test
    fun signUpGivesASessionAndAWrongPasswordComesBackAsTheServersMessage() {
        val signUp = Auth()
        // Creates a new account; success must carry a non-empty sessionToken.
        RequestManager.getInstance().signUp("ana@example.com", "secret1", signUp)
        HomeTestSupport.idleUntil { signUp.answer != null || signUp.error != null }
        assertNull(signUp.error)
        assertTrue(signUp.answer!!.optString("sessionToken").isNotEmpty())

        val login = Auth()
        RequestManager.getInstance().login("ana@example.com", "wrong-one", login)
        HomeTestSupport.idleUntil { login.answer != null || login.error != null }
        assertNull(login.answer)
        // The error string is the server's JSON body, and its "message" field holds the text.
        assertEquals("Invalid email or password", JSONObject(login.error!!).getString("message"))

        val again = Auth()
        // The account made by sign-up logs in with its own password.
        RequestManager.getInstance().login("ana@example.com", "secret1", again)
        HomeTestSupport.idleUntil { again.answer != null || again.error != null }
        assertTrue(again.answer!!.optString("sessionToken").isNotEmpty())
    }

    @Test
    fun searchAndMarketTotalsAreParsedFromTheBackendsAnswers() {
        var coins: List<Coin>? = null
        RequestManager.getInstance().searchCoins("bit", object : SearchCoinsResponse() {
            override fun onResponse(pResponse: ArrayList<Coin>) { coins = pResponse }
            // On error coins becomes an empty list, so the wait still ends and the find below
            // fails.
            override fun onError(message: String?) { coins = emptyList() }
        })
        // −1 marks "no answer yet". An error sets 0, so the wait ends and the final assertion
        // fails.
        var marketCap = -1L
        RequestManager.getInstance().getMarketCap(object : GetMarketCapResponse() {
            override fun onResponse(pMarketCapUsd: Long, pVolumeUsd: Long, pBtcDominance: Double) { marketCap = pMarketCapUsd }
            override fun onError(message: String?) { marketCap = 0 }
        })
        // Both requests are in flight at once; the wait ends only when both have answered.
        HomeTestSupport.idleUntil { coins != null && marketCap >= 0 }
        val bitcoin = coins!!.find { it.identifier == "bitcoin" }
        assertNotNull(bitcoin)
        assertTrue(bitcoin!!.priceUsd > 0)
        // Every result must contain "bit" in its name or symbol (case ignored) or in its
        // identifier (case-sensitive).
        assertTrue(coins!!.all { it.name.contains("bit", true) || it.symbol.contains("bit", true) || it.identifier.contains("bit") })
        assertTrue(marketCap > 0)
    }
}
