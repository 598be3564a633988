package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.coins.AppConfig2
import app.portfolio6.PortfolioViewModel
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.home.wallet.HomeMivoLinFragment
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixActivity
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioSelectionTypeChooserDialogFragment
import com.fenmetix.crypto.start.AppLauncher
import dalmetix.WalletListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaErrorsBottomSheetFragment
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * Universal wallet: the plus menu's wallet row opens DalmeTixActivity / DalmeTixFragment on
 * app.portfolio6.PortfolioViewModel: it lists the trending wallets, adds a typed address (a mistyped one is
 * refused) and a checked trending wallet.
 */
@RunWith(RobolectricTestRunner::class)
class AnyWalletTest {

    private val trending = "0x" + "cd34".repeat(10)

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
    }

    @After
    fun closeScreens() = AppLauncher.closeAll()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The wallet row of the home screen's plus menu; the screen it opens, with its trending wallets loaded. */
    private fun openFromPlusMenu(): Pair<Activity, DalmeTixFragment> {
        // a wallet someone tracks: the stand-in lists it as trending
        PortfolioTestSupport.api("POST", "v4/portfolios/wallet", """{"address":"$trending","visibility":"personal"}""")
        val home = AppLauncher.start(AppLauncher.nextStarted(AppLauncher.start(AppLauncher.launchIntent()).get())!!).get() as HomeActivity
        waitFor { AppConfig2.cachedCoins.isNotEmpty() && home.viewModel.sessionStarted }
        home.binding.plusButton.performClick()
        ShadowLooper.idleMainLooper()
        val menu = home.supportFragmentManager.fragments.filterIsInstance<HomeMivoLinFragment>().single()
        menu.requireDialog().findViewById<View>(R.id.mivo_lin_wallet).performClick()
        val intent = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(DalmeTixActivity::class.java.name, intent.component!!.className)
        assertEquals("navbar_plus", intent.getStringExtra("EXTRA_KEY_SOURCE"))
        val screen = AppLauncher.start(intent).get() as DalmeTixActivity
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<DalmeTixFragment>().single()
        val adapter = fragment.binding.sponsoredLayout.adapter as WalletListAdapter
        waitFor { adapter.items.isNotEmpty() }
        assertTrue(adapter.items.any { it.address == trending })
        return screen to fragment
    }

    private fun chooseMyPortfolios(fragment: DalmeTixFragment) {
        ShadowLooper.idleMainLooper()
        val chooser = fragment.childFragmentManager.fragments.filterIsInstance<PortfolioSelectionTypeChooserDialogFragment>().last()
        ((chooser.view as ViewGroup).getChildAt(0) as TextView).performClick()
    }

    private fun kept(address: String) = BackendStub.backend!!.accounts.values.flatMap { it.portfolios.values }.filter { it.walletAddress == address }

    @Test
    fun typedAddressIsAddedToMyPortfolios() {
        val (screen, fragment) = openFromPlusMenu()
        val viewModel = fragment.viewModel as PortfolioViewModel
        val field = fragment.binding.titleView
        // fewer than three characters keep the add button off
        field.binding.etDalmeTix.setText("0x")
        assertFalse(fragment.binding.actionButton.isEnabled)

        // a mistyped address: the stand-in refuses it, the refusal comes back as the page's connection errors
        field.binding.etDalmeTix.setText("0x12345")
        assertTrue(fragment.binding.actionButton.isEnabled)
        fragment.binding.actionButton.performClick()
        chooseMyPortfolios(fragment)
        waitFor { viewModel.connectionErrors.value != null }
        assertEquals("This is not a wallet address", viewModel.connectionErrors.value!!.single().message)
        assertFalse(screen.isFinishing)

        val wallet = "0x" + "ab12".repeat(10)
        field.binding.etDalmeTix.setText(wallet)
        fragment.binding.actionButton.performClick()
        chooseMyPortfolios(fragment)
        waitFor { viewModel.errorEvent.value != null }
        // by id: an earlier test class (PlusMenuTest) may have kept the same address
        val portfolio = kept(wallet).single { it.id == viewModel.errorEvent.value!!.identifier }
        assertEquals("personal", portfolio.visibility)
        assertEquals("Ethereum", portfolio.blockchain)
        // the field is emptied after the add
        assertEquals("", field.inputText)
    }

    /** Out of focus the typed address shows shortened, focused again whole (DalmeTixInputListener kind 0); the add sends it whole. */
    @Test
    fun typedAddressShowsShortenedOutOfFocus() {
        val (_, fragment) = openFromPlusMenu()
        val viewModel = fragment.viewModel as PortfolioViewModel
        val field = fragment.binding.titleView
        val wallet = "0x" + "5e6f".repeat(10)
        field.binding.etDalmeTix.requestFocus()
        field.binding.etDalmeTix.setText(wallet)
        // the keyboard moves focus on to the add button
        assertTrue(fragment.binding.actionButton.requestFocus())
        assertEquals("0x5e6f...5e6f", field.inputText)
        assertTrue(fragment.binding.actionButton.isEnabled)
        field.binding.etDalmeTix.requestFocus()
        assertEquals(wallet, field.inputText)
        fragment.binding.actionButton.performClick()
        chooseMyPortfolios(fragment)
        waitFor { viewModel.errorEvent.value != null }
        assertEquals("personal", kept(wallet).single().visibility)
    }

    @Test
    fun checkedTrendingWalletGoesStraightToTheWatchlist() {
        val (_, fragment) = openFromPlusMenu()
        val viewModel = fragment.viewModel as PortfolioViewModel
        assertFalse(fragment.binding.actionButton.isEnabled)
        val list = fragment.binding.sponsoredLayout
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val adapter = list.adapter as WalletListAdapter
        val row = list.getChildAt(adapter.items.indexOfFirst { it.address == trending })
        row.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(fragment.binding.actionButton.isEnabled)
        // unchecked again the add button goes off (DalmeTixFragmentCallback kind 0), checked it comes back
        row.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(fragment.binding.actionButton.isEnabled)
        row.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(fragment.binding.actionButton.isEnabled)
        fragment.binding.actionButton.performClick()
        // no chooser: checked trending wallets go to the watchlist
        assertTrue(fragment.childFragmentManager.fragments.none { it is PortfolioSelectionTypeChooserDialogFragment })
        waitFor { viewModel.errorEvent.value != null }
        val portfolio = kept(trending).single { it.id == viewModel.errorEvent.value!!.identifier }
        assertEquals("watch", portfolio.visibility)
    }

    /** The selection screen on the watchlist: its add button opens the screen adding to the watchlist, with no chooser. */
    @Test
    fun watchlistSelectionsAddButtonAddsToTheWatchlist() {
        val root = PortfolioTestSupport.openPortfolioTab()
        root.findViewById<android.widget.Button>(R.id.watchlist_button).performClick()
        root.findViewById<android.widget.Button>(R.id.select_portfolio_button).performClick()
        val selection = AppLauncher.start(AppLauncher.nextStarted(root.context as Activity)!!).get()
        selection.findViewById<TextView>(R.id.alpha_view_select_portfolios_add_portfolio).performClick()
        val opened = AppLauncher.nextStarted(selection)!!
        assertEquals(DalmeTixActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("extra_key_add_to_watchlist", false))
        val screen = AppLauncher.start(opened).get() as DalmeTixActivity
        val fragment = screen.supportFragmentManager.fragments.filterIsInstance<DalmeTixFragment>().single()
        val viewModel = fragment.viewModel as PortfolioViewModel
        val wallet = "0x" + "ef56".repeat(10)
        fragment.binding.titleView.binding.etDalmeTix.setText(wallet)
        fragment.binding.actionButton.performClick()
        assertTrue(fragment.childFragmentManager.fragments.none { it is PortfolioSelectionTypeChooserDialogFragment })
        waitFor { viewModel.errorEvent.value != null }
        assertEquals("watch", kept(wallet).single().visibility)
    }

    /**
     * A connection that fails for one wallet: the screen's host opens the errors sheet (DalmeTixFragmentCallback kind 1)
     * with the refused wallet; a tap shows its error, the open button hands the portfolio made to the plus menu.
     */
    @Test
    fun aRefusedWalletShowsTheErrorsSheet() {
        val (screen, fragment) = openFromPlusMenu()
        val viewModel = fragment.viewModel as PortfolioViewModel
        fragment.binding.titleView.binding.etDalmeTix.setText("0x12345")
        val list = fragment.binding.sponsoredLayout
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val adapter = list.adapter as WalletListAdapter
        list.getChildAt(adapter.items.indexOfFirst { it.address == trending }).performClick()
        ShadowLooper.idleMainLooper()
        fragment.binding.actionButton.performClick()
        waitFor { fragment.childFragmentManager.fragments.any { it is FennoLiaErrorsBottomSheetFragment } }
        val sheet = fragment.childFragmentManager.fragments.filterIsInstance<FennoLiaErrorsBottomSheetFragment>().single()
        val rows = sheet.requireView().findViewById<RecyclerView>(R.id.rvConnectionErrors)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 2000)
        assertEquals(1, rows.childCount)
        assertEquals("0x12345", rows.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        rows.getChildAt(0).performClick()
        assertEquals("This is not a wallet address", ShadowToast.getTextOfLatestToast())

        sheet.requireView().findViewById<View>(R.id.btnConnectionErrorsOpen).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val id = shadowOf(screen).resultIntent.getStringExtra("extra_key_portfolio_id")
        assertEquals(viewModel.currentPortfolio!!.identifier, id)
        assertEquals("watch", kept(trending).single { it.id == id }.visibility)
    }

    /**
     * The trending title replaces the shimmer (DalmeTixFragmentCallback's last kind); a blank add goes out with no
     * wallet, the stand-in refuses it, the button comes back and the error shows (kinds 3, 4); a tap on the empty
     * field pastes the clipboard's address (DalmeTixAction kind 2), a filled one keeps its text; QR opens the scanner (3).
     */
    @Test
    fun fieldTapPastesTheClipboardAndABlankAddIsRefused() {
        val (screen, fragment) = openFromPlusMenu()
        assertEquals(View.GONE, fragment.binding.shimmerDalmeTixTrendingWallets.visibility)
        assertEquals(View.VISIBLE, fragment.binding.tvDalmeTixTrendingTitle.visibility)
        val field = fragment.binding.titleView
        field.binding.etDalmeTix.setText("   ")
        fragment.binding.actionButton.performClick()
        chooseMyPortfolios(fragment)
        waitFor { ShadowToast.getTextOfLatestToast() == "Add at least one wallet" }
        assertEquals("Add at least one wallet", ShadowToast.getTextOfLatestToast())
        assertTrue(fragment.binding.actionButton.isEnabled)

        val wallet = "0x" + "9a8b".repeat(10)
        screen.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("address", " $wallet "))
        field.binding.etDalmeTix.performClick()
        assertEquals("   ", field.inputText)
        field.binding.etDalmeTix.setText("")
        field.binding.etDalmeTix.performClick()
        assertEquals(wallet, field.inputText)
        assertEquals(wallet, field.address)
        assertTrue(fragment.binding.actionButton.isEnabled)

        field.binding.btnDalmeTixQr.performClick()
        assertEquals(ScanQrActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    /** The field's text reaches the page through FieldTextWatcher's DalmeTixInputField kind: typing shows the clear button, which empties it and hides itself; add goes off. */
    @Test
    fun clearButtonEmptiesTheAddressAndTurnsAddOff() {
        val (_, fragment) = openFromPlusMenu()
        val field = fragment.binding.titleView
        val clear = field.binding.btnDalmeTixClear
        assertEquals(View.GONE, clear.visibility)
        // typing shows the clear button (UiActionHandler kind 5), the clear hides it (DalmeTixInputListener's else)
        field.binding.etDalmeTix.setText("0x" + "77aa".repeat(10))
        assertEquals(View.VISIBLE, clear.visibility)
        assertTrue(fragment.binding.actionButton.isEnabled)
        clear.performClick()
        assertEquals("", field.inputText)
        assertEquals(null, field.address)
        assertEquals(View.GONE, clear.visibility)
        assertFalse(fragment.binding.actionButton.isEnabled)
    }
}
