/*
 * Drives an exchange portfolio's edit form through two QR scans of its second key field and checks
 * the form after each one. The test creates the portfolio with the api helper, opens
 * EditPortfolioActivity on its id, and waits for the exchange fragment and its two connection
 * fields. The local scan helper clicks the QR button, checks that ScanQrActivity was requested,
 * and hands back RESULT_OK with the scanned text. A keyless text must leave both fields empty and
 * show the server's toast, while a JSON text with both keys must fill both fields.
 */
package com.fenmetix.crypto.portfolio.edit

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ui.chart.ConnectionInputField
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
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
 * Exchange edit form, a key field's QR button (TaskDispatcher kind 12): the scanned text
 * goes to v4/portfolios/connection/qr, whose key map fills the fields; a QR holding no keys shows the server's message.
 */
@RunWith(RobolectricTestRunner::class)
class EditExchangeQrTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun aScannedQrFillsTheEditedKeys() {
        // The POST answers with a JSON array, and the new portfolio's id is the "i" field of its
        // first element. Keys are stored here, yet the check after the keyless scan expects both
        // fields empty, so the stored keys are not shown in the form.
        val id = JSONArray(api("POST", "v4/portfolios/exchange",
            """{"exchangeType":1,"name":"Trading","additionalInfo":{"apiKey":"OLDKEY0001","apiSecret":"old-secret"}}""")).getJSONObject(0).getString("i")
        val intent = Intent(RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java).putExtra("extra_key_portfolio_id", id)
        val activity = PortfolioTestSupport.build(EditPortfolioActivity::class.java, intent)
        // The fragment arrives after the activity is built, so the lookup waits for it; single()
        // on the next line fails the test if more than one exchange form is present.
        PortfolioTestSupport.waitUntil { activity.supportFragmentManager.fragments.any { it is EditExchangePortfolioFragment } }
        val form = activity.supportFragmentManager.fragments.filterIsInstance<EditExchangePortfolioFragment>().single()
            .binding as app.ui.binding.EditExchangePortfolioBinding
        // The connection fields are added only once they have loaded, so children 0 and 1 are read
        // only after this wait.
        PortfolioTestSupport.waitUntil { form.layoutConnectionFields.childCount == 2 }
        // Child 0 is the first key field and child 1 the second; the scan is started from child 1,
        // yet both fields are asserted afterwards.
        fun field(i: Int) = form.layoutConnectionFields.getChildAt(i) as ConnectionInputField
        fun scan(text: String) {
            field(1).findViewById<View>(R.id.qrButton).performClick()
            // nextStartedActivityForResult takes the recorded request off the shadow, so each scan
            // reads only its own start; its intent goes back into receiveResult so the result is
            // matched to that request.
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(ScanQrActivity::class.java.name, request.intent.component!!.className)
            // Delivers the scanned text under extra_key_qr with RESULT_OK.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("extra_key_qr", text))
            // Lets the request to v4/portfolios/connection/qr finish before the caller checks the
            // form.
            PortfolioTestSupport.awaitCalls()
        }

        scan("not-a-key")
        // The message shows as a toast only after the server answers, so it is waited for rather
        // than read at once.
        PortfolioTestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This QR code holds no API keys", ShadowToast.getTextOfLatestToast())
        // A keyless scan must leave both fields untouched, as two empty strings.
        assertEquals(listOf("", ""), listOf(field(0).text.toString(), field(1).text.toString()))

        // The JSON's apiKey and secretKey are sent to the server, and its key map is expected to
        // put the key into field 0 and the secret into field 1.
        scan("""{"apiKey":"NEWKEY9876","secretKey":"new-secret"}""")
        // The fill happens after the response, so field 0 is waited on and field 1 is then read
        // directly.
        PortfolioTestSupport.waitUntil { field(0).text.toString() == "NEWKEY9876" }
        assertEquals("new-secret", field(1).text.toString())
    }
}
