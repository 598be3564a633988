/*
 * Drives the add-portfolio page under Robolectric: each test hosts the page, alone or inside its
 * bottom sheet, through HomeTestSupport, clicks one control and checks the Intent the host
 * activity was asked to start, read from the host's shadow queues. A started screen's answer is
 * fed back with receiveResult, and the main looper is idled so the page's result callback runs
 * before the next queued start is read. Every test begins with PortfolioTestSupport.startFresh and
 * then HomeTestSupport.startApp, and ends with PortfolioTestSupport.finish.
 */
package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.IntentCompat
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import com.fenmetix.crypto.widgets.ConnectPortfolioButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The newer add-portfolio sheet (connection.add_portfolio.AddPortfolioFragment; no built screen opens it,
 * so the test shows it as a screen shows a fragment): it offers the first connections the stand-in gives as
 * chips, a chip opens that connection's hub, and a scanned QR code opens the any-wallet screen with it.
 */
@RunWith(RobolectricTestRunner::class)
class AddPortfolioSheetTest {

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
        HomeTestSupport.startApp()
    }

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /**
     * Takes the index-th child of the add_sheet_badge row; an index past the loaded chips gives
     * null from getChildAt and fails the cast, so callers wait for the chips before reading them.
     */
    private fun chip(fragment: AddPortfolioFragment, index: Int) =
        (fragment.requireView().findViewById<LinearLayoutCompat>(com.fenmetix.crypto.R.id.add_sheet_badge)).getChildAt(index) as ConnectPortfolioButton

    @Test
    fun aChipOfTheOfferedConnectionsOpensItsHub() {
        val fragment = AddPortfolioFragment()
        val host = HomeTestSupport.host(fragment)
        // Waiting on index 1 rather than 0 lets the test go on only once at least two chips are
        // visible; the assert then fails the test if waitUntil returned without that holding.
        PortfolioTestSupport.waitUntil { chip(fragment, 1).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, chip(fragment, 1).visibility)
        val first = chip(fragment, 0)
        // The chip's label is its child at position 1; it must be non-empty, or the later name
        // comparison would prove nothing.
        val name = (first.getChildAt(1) as TextView).text.toString()
        assertTrue(name.isNotEmpty())
        first.performClick()
        // The chip's click must have queued a plain start of NewConnectionActivity on the host.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(NewConnectionActivity::class.java.name, opened.component!!.className)
        // The connection passed under EXTRA_KEY_CONNECTION_PORTFOLIO must carry the same name the
        // chip showed, tying the chip to what it opens.
        val connection = IntentCompat.getParcelableExtra(opened, "EXTRA_KEY_CONNECTION_PORTFOLIO", ConnectionPortfolio::class.java)!!
        assertEquals(name, connection.name)
    }

    @Test
    fun aScannedCodeOpensTheAnyWalletScreenWithIt() {
        val fragment = AddPortfolioFragment()
        val host = HomeTestSupport.host(fragment)
        fragment.requireView().findViewById<View>(com.fenmetix.crypto.R.id.add_sheet_scan).performClick()
        // The scanner is started for a result; its intent is kept because receiveResult matches
        // the answer to that request.
        val scan = shadowOf(host).nextStartedActivityForResult
        assertEquals(ScanQrActivity::class.java.name, scan.intent.component!!.className)
        val address = "0x52908400098527886E0F7030069857D2E4169EE7"
        // The scanned text is returned under extra_key_qr with RESULT_OK; without idling the
        // looper the page would not yet have started the next screen.
        shadowOf(host).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("extra_key_qr", address))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The second start for a result must be DalmeTixActivity, carrying the scanned text
        // unchanged under extra_key_universal_wallet_address.
        val opened = shadowOf(host).nextStartedActivityForResult
        assertEquals(DalmeTixActivity::class.java.name, opened.intent.component!!.className)
        assertEquals(address, opened.intent.getStringExtra("extra_key_universal_wallet_address"))
    }

    @Test
    fun theSheetShowsThePageAndItsCloseDismissesIt() {
        // An empty Fragment is hosted only to obtain a host activity whose supportFragmentManager
        // shows the sheet under the tag "add_portfolio".
        val host = HomeTestSupport.host(androidx.fragment.app.Fragment())
        val sheet = com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioBottomSheet()
        sheet.show(host.supportFragmentManager, "add_portfolio")
        PortfolioTestSupport.waitUntil { sheet.isResumed }
        // The sheet's page lives in the sheet's child fragment manager inside fragment_container;
        // chip 0 turning visible shows the page loaded its connections.
        val page = sheet.childFragmentManager.findFragmentById(com.fenmetix.crypto.R.id.fragment_container) as AddPortfolioFragment
        PortfolioTestSupport.waitUntil { chip(page, 0).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, chip(page, 0).visibility)
        // The action bar's left action closes the sheet; it counts as dismissed once
        // findFragmentByTag with its tag returns null.
        sheet.requireView().findViewById<com.fenmetix.crypto.widgets.AppActionBar>(com.fenmetix.crypto.R.id.action_bar).leftActionView.performClick()
        PortfolioTestSupport.waitUntil { host.supportFragmentManager.findFragmentByTag("add_portfolio") == null }
        assertTrue(host.supportFragmentManager.findFragmentByTag("add_portfolio") == null)
    }

    @Test
    fun manualAddWithNoPortfolioAsksTheCoinFirstThenOpensItsTransaction() {
        val fragment = AddPortfolioFragment()
        val host = HomeTestSupport.host(fragment)
        fragment.requireView().findViewById<View>(com.fenmetix.crypto.R.id.add_sheet_manual).performClick()
        val picker = shadowOf(host).nextStartedActivityForResult
        assertEquals(com.fenmetix.crypto.select_currency.SelectCurrencyActivity::class.java.name, picker.intent.component!!.className)
        // Starts for a result also land in the plain queue, so this entry must be dropped, or the
        // later nextStartedActivity would return the picker instead of AddTransactionActivity.
        shadowOf(host).nextStartedActivity // the same start, in the plain queue
        // The Coin returned under EXTRA_CURRENCY has identifier "bitcoin"; the started
        // AddTransactionActivity must carry a Coin with that same identifier under EXTRA_KEY_COIN.
        val coin = com.fenmetix.crypto.models.Coin().apply { identifier = "bitcoin"; symbol = "BTC"; name = "Bitcoin" }
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(com.fenmetix.crypto.select_currency.SelectCurrencyActivity.EXTRA_CURRENCY, coin))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(com.fenmetix.crypto.holdings.transactions.AddTransactionActivity::class.java.name, opened.component!!.className)
        assertEquals("bitcoin", IntentCompat.getParcelableExtra(opened, "EXTRA_KEY_COIN", com.fenmetix.crypto.models.Coin::class.java)!!.identifier)
    }
}
