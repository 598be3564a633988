/*
 * Checks two outcomes of opening NewConnectionActivity with a connection id. In the first, the
 * exchange page's connect button supplies the id, the hub is started from that same intent, its
 * API-sync page's two key fields are filled and Connect pressed; the portfolios list is then
 * fetched through PortfolioTestSupport.api and the hub's result is replayed into the exchange page
 * to check which portfolio it opens. In the second, an unknown id must end in a toast and no
 * API-sync page. Every test starts from PortfolioTestSupport.startFresh and closes all launched
 * screens before PortfolioTestSupport.finish.
 */
package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.chart.ConnectionInputField
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * By connection id: the exchange page's connect button opens the connection hub on the exchange's connection
 * (ConnectionViewModel.getPortfolio, v7/portfolios/support/{id}); the keys typed connect it; an id the stand-in
 * offers nowhere leaves the hub empty with the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectByIdTest {

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /**
     * Lays out the hub's decor view at 1080x1920 on each call, then returns the first
     * ApiSyncConnectionFragment only if its view exists, else null, so it serves both as an
     * idleUntil condition and as the check that no page was shown.
     */
    private fun apiSyncPage(hub: NewConnectionActivity): ApiSyncConnectionFragment? {
        hub.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        return hub.supportFragmentManager.fragments.filterIsInstance<ApiSyncConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
    }

    @Test
    fun theExchangePageConnectsItsExchangeThroughTheHubById() {
        // the exchange page as the markets open it (its id)
        val page = PortfolioTestSupport.start(ExchangeInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "kraken")) as ExchangeInfoActivity
        val connect = page.findViewById<View>(R.id.action_exchange_connect)
        // The connect button may stay hidden until the page has loaded; the assert fails the test
        // if it never became visible.
        AppLauncher.idleUntil { connect.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, connect.visibility)
        connect.performClick()
        // The click must start NewConnectionActivity for a result with "kraken" under
        // extra_key_connection_id; this intent later starts the hub and matches its result back to
        // the page.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(NewConnectionActivity::class.java.name, started.intent.component!!.className)
        assertEquals("kraken", started.intent.getStringExtra("extra_key_connection_id"))

        // the hub loads the connection by id and shows its API-sync page
        val hub = PortfolioTestSupport.start(started.intent) as NewConnectionActivity
        AppLauncher.idleUntil { apiSyncPage(hub) != null }
        // The description "Available exchanges" and the page's textDescription "Kraken" show the
        // id was resolved to that exchange.
        assertEquals("Available exchanges", hub.findViewById<com.fenmetix.crypto.widgets.DescAppActionBar>(R.id.actionBar).descriptionView.text.toString())
        val root = apiSyncPage(hub)!!.requireView()
        assertEquals("Kraken", root.findViewById<TextView>(R.id.textDescription).text.toString())
        root.findViewById<View>(R.id.labelEnterApiKey).performClick()
        val layout = root.findViewById<LinearLayout>(R.id.layoutFields)
        // Fields are keyed by ConnectionInputField.name; getValue throws if "API key" or "API
        // secret" is absent, so a renamed field fails here.
        val fields = (0 until layout.childCount).map { layout.getChildAt(it) as ConnectionInputField }.associateBy { it.name }
        fields.getValue("API key").editText.setText("kr-key-1")
        fields.getValue("API secret").editText.setText("kr-secret-2")
        root.findViewById<Button>(R.id.buttonConnect).performClick()
        AppLauncher.idleUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)

        // the stand-in keeps Kraken's portfolio
        val made = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))
        // Exactly one portfolio must be kept, with "n" equal to "Kraken"; its "i" is checked
        // against the portfolio the page opens.
        assertEquals(listOf("Kraken"), (0 until made.length()).map { made.getJSONObject(it).getString("n") })

        // the page takes the result (the new portfolio's id) and opens that portfolio (CallbackAdapter kind 0)
        shadowOf(page).receiveResult(started.intent, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        // Replaying the hub's result code and intent into the page, then idling, runs the page's
        // result handling: the page must stay open and start a screen whose PortfolioIntentModel
        // has portfolioId equal to that "i".
        ShadowLooper.idleMainLooper()
        assertFalse(page.isFinishing)
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(made.getJSONObject(0).getString("i"), opened.getParcelableExtra<com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel>("extra_key_portfolio_intent_model")!!.portfolioId)
    }

    @Test
    fun aConnectionOfferedNowhereLeavesTheHubEmptyWithTheMessage() {
        // The id "nowhere" is offered nowhere by the test backend; null and false fill
        // createIntent's remaining parameters.
        val hub = PortfolioTestSupport.start(NewConnectionActivity.createIntent(RuntimeEnvironment.getApplication(), "nowhere", null, false)) as NewConnectionActivity
        AppLauncher.idleUntil { ShadowToast.getLatestToast() != null }
        // The toast's text is passed as the assert message, so a mismatch prints what was actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("No such connection"))
        // No API-sync page with a view means the hub was left empty.
        assertNull(apiSyncPage(hub))
    }
}
