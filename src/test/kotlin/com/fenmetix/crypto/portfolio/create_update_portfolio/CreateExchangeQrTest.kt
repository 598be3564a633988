package com.fenmetix.crypto.portfolio.create_update_portfolio

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.create_update_portfolio.exchange.CreateExchangeActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Create an exchange portfolio: a key field's QR button opens the scanner; the scanned text goes to
 * `v4/portfolios/exchange/qr`, whose answer fills the exchange's key fields (a QR holding no keys is refused with the
 * server's message and fills nothing); Add then makes the portfolio from them.
 */
@RunWith(RobolectricTestRunner::class)
class CreateExchangeQrTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aScannedQrFillsTheKeyFields() {
        // as the legacy analytics page's connect button and the buy list's rows open it
        val intent = CreateOrUpdatePortfolioManager.createIntent(RuntimeEnvironment.getApplication(), PortfolioKt.Type.API_KEY, "portfolio_analytics", "kraken")
        val create = PortfolioTestSupport.start(intent) as CreateExchangeActivity
        val form = create.supportFragmentManager.fragments.filterIsInstance<CreateOrUpdateExchangeFragment>().single().requireView()
        PortfolioTestSupport.waitUntil { form.findViewById<TextView>(R.id.action_selector).text.toString() == "Kraken" }
        val fields = form.findViewById<LinearLayout>(R.id.layout_fields)
        fun input(i: Int) = fields.getChildAt(i).findViewById<EditText>(R.id.input).text.toString()
        fun scan(field: Int, text: String) {
            fields.getChildAt(field).findViewById<View>(R.id.action_qr).performClick()
            val request = shadowOf(create).nextStartedActivityForResult
            assertEquals(ScanQrActivity::class.java.name, request.intent.component!!.className)
            shadowOf(create).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("extra_key_qr", text))
            PortfolioTestSupport.awaitCalls()
        }

        // a QR that holds no keys: the server's message, nothing filled
        scan(1, "https://example.com/not-a-key")
        PortfolioTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This QR code holds no API keys", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("", ""), listOf(input(0), input(1)))

        // the exchange's QR (its secret named secretKey): both fields filled, whichever button was tapped
        scan(1, """{"apiKey":"kr-key-7","secretKey":"kr-secret-9","label":"phone"}""")
        PortfolioTestSupport.waitUntil { input(0).isNotEmpty() }
        assertEquals(listOf("kr-key-7", "kr-secret-9"), listOf(input(0), input(1)))

        form.findViewById<View>(R.id.action_add).performClick()
        PortfolioTestSupport.waitUntil { create.isFinishing }
        val made = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))
        assertEquals(listOf("Kraken"), (0 until made.length()).map { made.getJSONObject(it).getString("n") })
    }
}
