package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.portfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.transaction
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.start.AppLauncher
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharePortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    /** The intent the system sends for a tapped link: resolved through the manifest's filters. */
    private fun viewIntent(url: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
        intent.setClassName(app.packageName, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return intent
    }

    @Test
    fun aPortfolioIsSharedByPublicLinkAndQrCode() {
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitFor(root, R.id.total_value) { it.isNotEmpty() }
        // "All" is no single portfolio: nothing to share
        assertFalse(root.findViewById<Button>(R.id.share_button).isEnabled)
        root.findViewById<LinearLayout>(R.id.portfolio_tabs).getChildAt(1).performClick()
        root.findViewById<Button>(R.id.share_button).performClick()

        val sharing = AppLauncher.start(AppLauncher.nextStarted(home)!!).get() as DorleLorActivity
        assertEquals("Main", sharing.findViewById<TextView>(R.id.link_portfolio_name).text.toString())
        sharing.findViewById<Button>(R.id.link_create).performClick()
        val url = waitFor(sharing.window.decorView, R.id.link_url) { it.isNotEmpty() }
        assertTrue(url, url.startsWith("https://portfolio-tracker.example/p/"))
        val qr = sharing.qrBitmap!!
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals(url, read.text)
        assertEquals(main, JSONObject(api("GET", "v2/portfolios/public/links")).getJSONArray("links").getJSONObject(0).getString("connectionId"))

        // Opening the link shows the portfolio with its balances hidden (the link asks so)
        val shared = AppLauncher.start(viewIntent(url)).get()
        assertEquals("Main", waitFor(shared.window.decorView, R.id.lookup_title) { it.isNotEmpty() })
        assertEquals("*****", shared.findViewById<TextView>(R.id.lookup_value).text.toString())
        assertEquals("BTC *****", shared.findViewById<TextView>(R.id.lookup_assets).text.toString())

        // A link whose token was never made finds nothing
        val broken = AppLauncher.start(viewIntent("https://portfolio-tracker.example/p/nothing")).get()
        assertEquals("No such portfolio", waitFor(broken.window.decorView, R.id.lookup_message) { it.isNotEmpty() })
    }
}
