package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerConnectionFragment
import com.fenmetix.crypto.portfolio.connection.ledger_connection.ScanLedgerQrLoopActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer

/**
 * The hub's Ledger page (LEDGER_LIVE_QR), which a `connect/ledger` link opens: its button opens the QR loop
 * (ScanLedgerQrLoopActivity); the codes Ledger Live shows are read as frames (ScanQrResultHandler), a global code
 * recovering a frame not read; the data goes to the stand-in (v4/portfolios/platform/qr), and the accounts it names
 * come back to the page's list, where one is picked.
 */
@RunWith(RobolectricTestRunner::class)
class LedgerConnectionTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /** One code of the animated QR: prefix, the frame count and this frame's index (big-endian shorts), then the data. */
    private fun code(prefix: Int, count: Int, index: Int, body: ByteArray): String =
        Base64.encodeToString(ByteBuffer.allocate(5 + body.size).put(prefix.toByte()).putShort(count.toShort())
            .putShort(index.toShort()).put(body).array(), Base64.NO_WRAP)

    @Test
    fun theAccountsOfLedgerLivesCodeAreListedToPick() {
        // a connect link opens the hub on the Ledger connection the stand-in offers
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/ledger"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val hub = AppLauncher.start(shadowOf(home).nextStartedActivity).get() as NewConnectionActivity
        var page: LedgerConnectionFragment? = null
        AppLauncher.idleUntil {
            page = hub.supportFragmentManager.fragments.firstOrNull { it is LedgerConnectionFragment } as LedgerConnectionFragment?
            page?.isResumed == true
        }
        assertTrue("the hub shows no Ledger page", page?.isResumed == true)
        page!!.actionButton.performClick()
        val scanIntent = shadowOf(hub).nextStartedActivityForResult.intent
        assertEquals(ScanLedgerQrLoopActivity::class.java.name, scanIntent.component!!.className)

        // Ledger Live's data, in two frames of the same length
        var json = """{"accounts":[{"address":"0x52908400098527886E0F7030069857D2E4169EE7","coin":"ethereum","name":"Savings"},{"address":"bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq","coin":"bitcoin"}]}"""
        if (json.length % 2 == 1) json += " "
        val data = json.toByteArray()
        val first = data.copyOfRange(0, data.size / 2)
        val second = data.copyOfRange(data.size / 2, data.size)
        val global = ByteArray(first.size) { (first[it].toInt() xor second[it].toInt()).toByte() }
        // a global code: 100, how many frames it lists, their indexes, then their data XOR'd
        val globalCode = Base64.encodeToString(ByteBuffer.allocate(7 + global.size).put(100.toByte()).putShort(2)
            .putShort(0).putShort(1).put(global).array(), Base64.NO_WRAP)

        val scan = Robolectric.buildActivity(ScanLedgerQrLoopActivity::class.java, scanIntent).setup().get()
        // a code too short to be a frame is passed over
        scan.handleResult(Result("AAA=", null, null, BarcodeFormat.QR_CODE))
        scan.handleResult(Result(code(0, 2, 0, first), null, null, BarcodeFormat.QR_CODE))
        assertFalse(scan.isFinishing)
        // the second frame is never read: the global code (frames 0 and 1 XOR'd) gives it
        scan.handleResult(Result(globalCode, null, null, BarcodeFormat.QR_CODE))
        PortfolioTestSupport.waitUntil { scan.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)

        shadowOf(hub).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).resultIntent)
        val list = page!!.recyclerView
        AppLauncher.idleUntil {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.childCount == 2
        }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, page!!.scrollView.visibility)
        assertEquals(hub.getString(R.string.text_btn_continue), page!!.actionButton.text.toString())
        val row = list.getChildAt(0)
        assertEquals("Savings", row.findViewById<TextView>(R.id.titleView).text.toString())
        // an account without a name is named by its coin (the stand-in's data file)
        assertEquals("Bitcoin", list.getChildAt(1).findViewById<TextView>(R.id.titleView).text.toString())
        row.performClick()
        AppLauncher.idleUntil { page!!.selectedWallets.size == 1 }
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", page!!.selectedWallets.single().address)
        assertTrue(page!!.viewModel.hasSelectedWallets.value == true)
    }
}
