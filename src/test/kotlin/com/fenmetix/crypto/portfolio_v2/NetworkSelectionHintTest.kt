/*
 * Checks the network selection sheet of a wallet with a merged chain: the one-time hint popup and
 * the row menus opened by long presses. Each test opens the Portfolio tab, finds the wallet's
 * selector and opens its sheet through PortfolioTestSupport. The tests control the
 * "key_show_network_selection_hint_popup" preference first, because the hint and the row menus
 * both show up as the application's latest popup window. Local helpers re-query the sheet and the
 * popup on each call, so asserts see the current state rather than a stale reference.
 */
package com.fenmetix.crypto.portfolio_v2

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.analytics.AppPreferences
import app.network2.NetworkSelectionPopup
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The network sheet's hint (ScreenActionSupplier 10 -> DispatchRunnable 11): once, a second after the second row is laid out. */
@RunWith(RobolectricTestRunner::class)
class NetworkSelectionHintTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    @Test
    fun theHintShowsTheSelectedChainsMenuOnTheSecondRowOnlyOnce() {
        // The first of the pair is the wallet itself; its "n" value is its tab and row name and
        // its "i" value its id.
        val wallet = PortfolioTestSupport.chainedWallet().first
        // Removing the key leaves the hint not yet shown, so this sheet opening is the one that
        // shows it.
        AppPreferences.preferences.edit().remove("key_show_network_selection_hint_popup").commit()
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", wallet.getString("n"))
        val selector = PortfolioTestSupport.networkSelector(root, wallet.getString("n"))
        fun sheet() = PortfolioTestSupport.networkSheet(selector)
        // The safe cast yields null both when no popup exists yet and when the latest one is
        // another type.
        fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as? NetworkSelectionPopup

        val list = PortfolioTestSupport.openNetworkSheet(selector)
        // Stored at once, shown a second later: the row menu anchored on the second row
        assertFalse(AppPreferences.preferences.getBoolean("key_show_network_selection_hint_popup", true))
        assertTrue(popup() == null)
        // Advancing the clock by exactly 1000 ms runs the delayed hint, which was not showing just
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val hint = popup()!!
        assertTrue(hint.isShowing)
        assertSame(list.getChildAt(1), hint.anchorView)
        // (the selected row is the main wallet's: its menu adds an address)
        assertTrue(hint.contentView.findViewById<View>(R.id.tv_network_selection_popup_add_address) != null)
        // Dismissed here so that the later isShowing check shows whether the hint came back, not
        // whether it stayed up.
        hint.dismiss()

        // The sheet again: no second hint
        sheet()!!.dismiss()
        // The sheet must be gone before it is reopened, or openNetworkSheet could find the old
        // one.
        waitUntil { sheet() == null }
        val again = PortfolioTestSupport.openNetworkSheet(selector)
        // A different list instance proves the sheet was really opened anew.
        assertNotSame(list, again)
        // 1500 ms is more than the 1000 ms delay, so a second hint would have had time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // The latest popup is still the first hint and it is not showing, so no new popup was
        // created.
        assertSame(hint, popup())
        assertFalse(hint.isShowing)
    }

    /** The main wallet row's menu adds an address; an address added closes the sheet, a cancel keeps it. */
    @Test
    fun theMainRowsMenuOpensTheAddAddressScreenAndAnAddedAddressClosesTheSheet() {
        val wallet = PortfolioTestSupport.chainedWallet().first
        // The hint is switched off so it cannot become the latest popup and be taken for a row
        // menu.
        AppPreferences.preferences.edit().putBoolean("key_show_network_selection_hint_popup", false).commit()
        val root = PortfolioTestSupport.openPortfolioTab()
        waitForTabs(root, "All", wallet.getString("n"))
        val selector = PortfolioTestSupport.networkSelector(root, wallet.getString("n"))
        fun sheet() = PortfolioTestSupport.networkSheet(selector)
        // Unlike the first test's helper, this cast throws when no NetworkSelectionPopup is
        // present, so it is only called after a long press.
        fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as NetworkSelectionPopup
        val list = PortfolioTestSupport.openNetworkSheet(selector)

        // The merged address's row offers delete only
        list.getChildAt(1).performLongClick()
        assertTrue(popup().contentView.findViewById<View>(R.id.tv_network_selection_popup_add_address) == null)
        popup().dismiss()
        // Row 0 is the main wallet; its menu is the one with the add-address entry.
        list.getChildAt(0).performLongClick()
        val menu = popup()
        menu.contentView.findViewById<View>(R.id.tv_network_selection_popup_add_address).performClick()
        // Choosing the entry closes the menu before the next screen starts.
        assertFalse(menu.isShowing)
        // The started activity is recorded on the activity that hosts the selector's fragment, so
        // the shadow is taken from that one.
        val activity = FragmentManager.findFragment<Fragment>(selector).requireActivity()
        // The start may be posted, so the test waits for it rather than reading it at once.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(NewConnectionActivity::class.java.name, started.component!!.className)
        // The add-address screen gets the wallet's id as its parent portfolio.
        assertEquals(wallet.getString("i"), started.getStringExtra("EXTRA_KEY_PARENT_PORTFOLIO_ID"))
        assertTrue(started.getBooleanExtra("EXTRA_KEY_ONLY_MULTI_WALLET", false))

        // A cancelled result with no data leaves the sheet open.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet() != null)
        // A RESULT_OK closes the sheet even with null data.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null)
        waitUntil { sheet() == null }
    }
}
