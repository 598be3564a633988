/*
 * Drives the API-sync connection page for a wallet connection through a QR scan, and checks what
 * happens when the backend refuses the code. The activity is started for the wallet and laid out
 * until its ApiSyncConnectionFragment has a view. Then the scan button is clicked, and a scanner
 * result carrying a pairing string is fed back. After a toast appears, the test expects the
 * server's message, loading ended, the activity still open and no portfolio stored. Each run
 * starts from fresh support state and closes all launched activities before finishing it.
 */
package app.coins.sync

import android.app.Activity
import android.content.Intent
import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONArray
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
import org.robolectric.shadows.ShadowToast

/**
 * The API-sync page's QR for a connection that is no exchange goes to v4/portfolios/qr with the reply
 * handler (ResponseCallback kind 14): a refused QR shows the server's message and ends the page's loading.
 */
@RunWith(RobolectricTestRunner::class)
class NonExchangeQrTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    @Test
    fun aRefusedWalletQrShowsTheServersMessage() {
        // isQRSupported is set so that the page offers the scan button clicked below.
        val wallet = ConnectionPortfolio("ledger", "Ledger", "wallet", connectionTypes = listOf("api_sync"), isQRSupported = true)
        val hub = AppLauncher.start(NewConnectionActivity.createIntent(RuntimeEnvironment.getApplication(), wallet, "portfolio_more", false)).get() as NewConnectionActivity
        // Returns null until the fragment exists and has a view, so the polling below can stop on
        // it.
        fun page() = hub.supportFragmentManager.fragments.filterIsInstance<ApiSyncConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
        AppLauncher.idleUntil {
            // Measures and lays out the window on each poll. 1 shl 30 is MeasureSpec's EXACTLY
            // bit, so the frame is a fixed 1080 by 1920.
            hub.window.decorView.run { measure(1080 or (1 shl 30), 1920 or (1 shl 30)); layout(0, 0, 1080, 1920) }
            page() != null
        }
        page()!!.requireView().findViewById<View>(R.id.buttonScanQr).performClick()
        // This is the scanner activity the click started; its intent is handed back with the
        // result.
        val scanner = shadowOf(hub).nextStartedActivityForResult.intent
        // The QR text goes back under the "extra_key_qr" extra with RESULT_OK, as if it had been
        // scanned.
        shadowOf(hub).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("extra_key_qr", "ledger://pair/abc"))
        AppLauncher.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("This QR code holds no API keys"))
        // The refusal must also end the page's loading, not only show the message.
        assertEquals(false, page()!!.viewModel.loadingEvent.value)
        assertFalse(hub.isFinishing)
        // The refused code must not have created any portfolio on the backend.
        assertEquals(0, JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios")).length())
    }
}
