/*
 * Walks the plus menu's rows end to end against the backend stub. The add-manually row goes
 * through the currency picker into the add-transaction form, and the connect row goes through
 * AddPortfolioActivity to a wallet the stub keeps. menuOnHome takes the launcher path to
 * HomeActivity, waits for the coin list and the session start, then opens the menu. Results
 * between screens are carried by hand with receiveResult or read from the finishing screen's
 * shadow, so each hand-over is checked where it happens. setUp runs HomeTestSupport.startApp
 * before each case.
 */
package com.fenmetix.crypto.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.IntentCompat
import app.home.coins.AppConfig2
import com.fenmetix.crypto.R
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionTypeChooserDialogFragment
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import org.junit.After
import stubs.server.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Plus menu: from the home screen's plus button, its rows open their screens. */
@RunWith(RobolectricTestRunner::class)
class PlusMenuTest {

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun closeScreens() = AppLauncher.closeAll()

    private fun start(intent: android.content.Intent): Activity = AppLauncher.start(intent).get()

    /** The launcher's path to the home screen, with the coin list loaded; the plus menu opened on it. */
    private fun menuOnHome(): HomeActivity {
        // The launch intent starts the splash screen, and its next started intent gives
        // HomeActivity.
        val home = start(AppLauncher.nextStarted(start(AppLauncher.launchIntent()))!!) as HomeActivity
        // the coin list and the session refresh have answered (no call left running into the next test)
        waitFor { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        return home
    }

    /**
     * Null once the sheet has closed, which the cancel case checks.
     */
    private fun menu(home: HomeActivity) = home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().firstOrNull()

    /**
     * Rows live in the sheet's dialog, so the menu must be open; the !! fails the test if it
     * isn't.
     */
    private fun row(home: HomeActivity, id: Int) = menu(home)!!.requireDialog().findViewById<View>(id)

    /**
     * Polls every 20 ms for up to 15 seconds and runs main-looper work each round. On timeout it
     * returns without failing, so the assertion that follows reports the state that wasn't
     * reached.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // A last drain runs whatever the final state change posted.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun addManuallyPicksACoinForANewTransaction() {
        val home = menuOnHome()
        // a picker left without a pick closes the menu
        row(home, R.id.mivo_lin_add_manually).performClick()
        // The add-manually row starts SelectCurrencyActivity for a result, and a cancel sent back
        // to it closes the menu.
        val canceled = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(SelectCurrencyActivity::class.java.name, canceled.component!!.className)
        shadowOf(home).receiveResult(canceled, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertNull(menu(home))
        assertFalse(home.binding.plusButton.isSelected)

        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        row(home, R.id.mivo_lin_add_manually).performClick()
        val pickerIntent = shadowOf(home).nextStartedActivityForResult.intent
        // The picker is really started so that a row can be picked and the picker's own result
        // sent back.
        val picker = start(pickerIntent) as SelectCurrencyActivity
        com.fenmetix.crypto.select_currency.CurrencyPickerSupport.pick(picker, "Ethereum (ETH)")
        // The picker's result code and intent are forwarded to the home screen as the answer to
        // its request.
        shadowOf(home).receiveResult(pickerIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()
        // the picked coin opens the add-transaction screen, answering into the menu
        val form = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(AddTransactionActivity::class.java.name, form.component!!.className)
        // The form gets the picked coin as a parcelable Coin under EXTRA_KEY_COIN, so the row
        // labelled Ethereum (ETH) gives the name Ethereum.
        assertEquals("Ethereum", IntentCompat.getParcelableExtra(form, "EXTRA_KEY_COIN", Coin::class.java)!!.name)
    }

    /**
     * The connect row opens the add-portfolio screen: the connections offered as rows, "Connect
     * other" opens every one; a wallet typed by address goes to my portfolios (a mistyped one is refused and the
     * screen stays) and the screen ends with the new portfolio's id.
     */
    @Test
    fun connectRowOpensAddPortfolioWhichAddsAWalletByAddress() {
        val home = menuOnHome()
        row(home, R.id.mivo_lin_connect_portfolio).performClick()
        val add = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(AddPortfolioActivity::class.java.name, add.component!!.className)
        // The row opens the screen with portfolio_more as its source, and Connect other passes the
        // same source on.
        assertEquals("portfolio_more", add.getStringExtra("EXTRA_KEY_SOURCE"))
        val screen = start(add) as AddPortfolioActivity
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<AddPortfolioFragment>().single()
        // Two rows mean the offered connections have arrived from the stub, and the loader must be
        // hidden by then.
        waitFor { fragment.adapter.itemCount == 2 }
        assertEquals(2, fragment.adapter.itemCount)
        assertEquals(View.GONE, fragment.binding.containerAddPortfolioLoader.visibility)
        fragment.binding.actionConnectOther.performClick()
        val list = AppLauncher.nextStarted(screen)!!
        assertEquals(ConnectionPortfoliosActivity::class.java.name, list.component!!.className)
        assertEquals("portfolio_more", list.getStringExtra("EXTRA_KEY_SOURCE"))

        // The address field used for typed wallets.
        val field = fragment.binding.dalmeTixField
        // Clears the previous error first, so the wait ends on this attempt's error or on the
        // screen finishing. It then types the address, taps add and taps the first child of the
        // chooser dialog that appears.
        val addWallet = { address: String ->
            fragment.viewModel.errorMessage.value = null
            field.binding.etDalmeTix.setText(address)
            field.binding.btnDalmeTixAdd.performClick()
            ShadowLooper.idleMainLooper()
            val chooser = fragment.childFragmentManager.fragments.filterIsInstance<PortfolioSelectionTypeChooserDialogFragment>().last()
            ((chooser.view as ViewGroup).getChildAt(0) as TextView).performClick()
            waitFor { screen.isFinishing || fragment.viewModel.errorMessage.value != null }
        }
        // a mistyped address: refused, the screen stays
        addWallet("0x12345")
        assertFalse(screen.isFinishing)
        assertEquals("This is not a wallet address", fragment.viewModel.errorMessage.value)
        // The address is 0x followed by ab12 ten times, 42 characters in all, against the
        // seven-character 0x12345 refused above.
        val wallet = "0x" + "ab12".repeat(10)
        addWallet(wallet)
        assertTrue(screen.isFinishing)
        // The finishing screen returns the new portfolio's id, and exactly one portfolio with that
        // id must exist across all of the stub's accounts.
        val id = shadowOf(screen).resultIntent.getStringExtra("extra_key_portfolio_id")!!
        val kept = BackendStub.backend!!.accounts.values.flatMap { it.portfolios.values }.single { it.id == id }
        assertEquals(wallet, kept.walletAddress)
        // The stub kept the wallet with Ethereum as its blockchain and personal visibility.
        assertEquals("Ethereum", kept.blockchain)
        assertEquals("personal", kept.visibility)
    }
}
