/*
 * Takes one OKX OAuth portfolio through three edits in a single test. A code is first fetched from
 * the consent endpoint and used to create the portfolio, and the edit screen must then show the
 * OAuth form naming the exchange. A cancelled sign-in must neither close the screen nor mark the
 * portfolio renewed. A sign-in approved on the consent page is carried back into OauthActivity by
 * its redirect link, and that screen's result renews the connection, seen as renewedAt on the
 * portfolio. A fresh edit screen then saves a new name.
 */
package com.fenmetix.crypto.portfolio.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import app.ui.binding.EditOauthPortfolioBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.oauth.OauthActivity
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.oauth.EditOauthPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * Edit, OAuth kind: an OKX portfolio signed in with the exchange opens the OAuth form, whose button
 * names the exchange; a sign-in cancelled changes nothing; "Authenticate again" approved on the exchange's consent page
 * renews the connection with the new code; Save keeps a new name.
 */
@RunWith(RobolectricTestRunner::class)
class EditOauthPortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /** A code the exchange's consent page hands out for OKX. */
    private fun code() = Uri.parse(JSONObject(api("GET", "v2/oauth/authorize?connectionId=okx&scope=read&redirect_uri=app%3A%2F%2Foauth&approve=true"))
        .getString("redirect")).getQueryParameter("code")!!

    /**
     * Each call builds a new EditPortfolioActivity for id; the form inside it is looked up and
     * waited on separately.
     */
    private fun open(id: String): EditPortfolioActivity = PortfolioTestSupport.build(EditPortfolioActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java).putExtra("extra_key_portfolio_id", id))

    @Test
    fun authenticatingAgainRenewsTheConnection() {
        // The connection is created from the code alone, with no name, and the response is an
        // array whose first element carries the id in "i".
        val id = JSONArray(api("POST", "v4/portfolios/exchange", """{"exchangeType":4,"additionalInfo":{"code":"${code()}"}}""")).getJSONObject(0).getString("i")
        val activity = open(id)
        // form() returns null until the OAuth fragment exists, and the binding is cast to the
        // nullable type so the wait can test it with safe calls.
        fun form() = activity.supportFragmentManager.fragments.filterIsInstance<EditOauthPortfolioFragment>().firstOrNull()?.binding as EditOauthPortfolioBinding?
        PortfolioTestSupport.waitUntil { form()?.actionAuthenticate?.isEnabled == true }
        val form = form()!!
        // Only the suffix of the button's label is checked, so the rest of the label can change
        // without failing this test.
        assertTrue(form.actionAuthenticate.text.toString().endsWith("(OKX)"))
        // No name was given at creation, so the title is expected to show the exchange's name.
        assertEquals("OKX", form.epivPortfolioTitle.getText().toString())

        // the sign-in cancelled: nothing sent, the screen stays
        form.actionAuthenticate.performClick()
        // The click must start OauthActivity for a result; reading the request removes it, so the
        // next click's request is the next one read.
        val cancelled = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OauthActivity::class.java.name, cancelled.intent.component!!.className)
        // A cancelled result is delivered with no intent.
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null)
        PortfolioTestSupport.awaitCalls()
        assertFalse(activity.isFinishing)
        // renewedAt stays absent until a renewal, so its absence shows the cancel sent nothing.
        assertFalse(JSONObject(api("GET", "v2/portfolios/$id")).has("renewedAt"))

        // approved on the exchange's consent page: its code comes back through the link and renews the connection
        form.actionAuthenticate.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // AppLauncher.start launches the requested OauthActivity, whose startup opens the consent
        // page as a browser intent.
        val oauth = AppLauncher.start(request.intent)
        val browser = shadowOf(oauth.get()).nextStartedActivity
        // The browser link names the connection in its connectionId parameter.
        assertEquals("okx", browser.data!!.getQueryParameter("connectionId"))
        // The browser link becomes a request path once the backend's base URL is cut off, and
        // &approve=true approves consent the way code() does; the answer holds a redirect link
        // with a new code.
        val page = JSONObject(api("GET", browser.data.toString().substringAfter(BackendStub.baseUrl!!) + "&approve=true"))
        // The redirect is delivered as ACTION_VIEW through newIntent, the way the browser returns
        // to the app; OauthActivity then sets the result read below.
        oauth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page.getString("redirect"))))
        val done = shadowOf(oauth.get())
        // OauthActivity's result code and intent are handed to the edit screen under the original
        // request.
        shadowOf(activity).receiveResult(request.intent, done.resultCode, done.resultIntent)
        // The renewal runs after the result is handled, so the portfolio is re-read until
        // renewedAt appears.
        PortfolioTestSupport.waitUntil { JSONObject(api("GET", "v2/portfolios/$id")).has("renewedAt") }
        assertTrue(JSONObject(api("GET", "v2/portfolios/$id")).has("renewedAt"))

        // the form's own save keeps the new name
        val again = open(id)
        PortfolioTestSupport.waitUntil { (again.supportFragmentManager.fragments.filterIsInstance<EditOauthPortfolioFragment>().firstOrNull()
            ?.binding as EditOauthPortfolioBinding?)?.actionAuthenticate?.isEnabled == true }
        (again.supportFragmentManager.fragments.filterIsInstance<EditOauthPortfolioFragment>().single().binding as EditOauthPortfolioBinding)
            .epivPortfolioTitle.setInputText("OKX spot")
        // Save is the activity's button, not the fragment's; the title set just above is what it
        // sends.
        again.findViewById<Button>(R.id.btnEditPortfolioSave).performClick()
        // The name is read back from "n" only after the screen has finished.
        PortfolioTestSupport.waitUntil { again.isFinishing }
        assertEquals("OKX spot", JSONObject(api("GET", "v2/portfolios/$id")).getString("n"))
    }
}
