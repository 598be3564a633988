package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.portfolio.connection.oauth.OauthActivity
import com.fenmetix.crypto.portfolio.connection.oauth.OauthConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * The OAuth page: OKX's connect button opens the hub with an API and a "Sign in" tab; "Sign in with OKX" opens
 * the exchange's consent page in the browser; refused, its return link brings no code and nothing is made; approved,
 * the code returns through the link and connects OKX as a new portfolio.
 */
@RunWith(RobolectricTestRunner::class)
class OauthConnectionTest {

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    private fun oauthPage(hub: NewConnectionActivity): OauthConnectionFragment? {
        hub.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        return hub.supportFragmentManager.fragments.filterIsInstance<OauthConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
    }

    /** Taps Sign in: the authorization the hub starts; the consent page it opens answered ([approve]) through its link. */
    private fun authorize(hub: NewConnectionActivity, approve: Boolean) {
        oauthPage(hub)!!.requireView().findViewById<Button>(R.id.oauthConnect).performClick()
        val request = shadowOf(hub).nextStartedActivityForResult
        assertEquals(OauthActivity::class.java.name, request.intent.component!!.className)
        val oauth = AppLauncher.start(request.intent)
        val browser = shadowOf(oauth.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("okx", browser.data!!.getQueryParameter("connectionId"))
        val page = JSONObject(PortfolioTestSupport.api("GET", browser.data.toString().substringAfter(BackendStub.baseUrl!!) + "&approve=$approve"))
        oauth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page.getString("redirect"))))
        val done = shadowOf(oauth.get())
        shadowOf(hub).receiveResult(request.intent, done.resultCode, done.resultIntent)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theCodeReturnedThroughTheLinkConnectsTheExchange() {
        val exchange = PortfolioTestSupport.start(ExchangeInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "okx")) as ExchangeInfoActivity
        val connect = exchange.findViewById<View>(R.id.action_exchange_connect)
        AppLauncher.idleUntil { connect.visibility == View.VISIBLE }
        connect.performClick()
        val hub = PortfolioTestSupport.start(shadowOf(exchange).nextStartedActivityForResult.intent) as NewConnectionActivity
        val tabs = hub.findViewById<TabLayout>(R.id.tabLayout)
        AppLauncher.idleUntil { oauthPage(hub); tabs.tabCount == 2 }
        assertEquals(listOf("API", "Sign in"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        AppLauncher.idleUntil { oauthPage(hub) != null }
        assertEquals("Sign in with OKX", oauthPage(hub)!!.requireView().findViewById<Button>(R.id.oauthConnect).text.toString())

        // refused on the consent page: no code comes back, nothing is made, the hub stays
        authorize(hub, approve = false)
        PortfolioTestSupport.awaitCalls()
        assertFalse(hub.isFinishing)
        assertEquals(0, JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios")).length())

        // approved: the code connects OKX
        authorize(hub, approve = true)
        AppLauncher.idleUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
        val made = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))
        assertEquals(listOf("OKX"), (0 until made.length()).map { made.getJSONObject(it).getString("n") })
    }
}
