/*
 * Checks the wallet picker that CreateOrUpdatePortfolioManager opens for the WALLET type. The
 * expected wallets are fetched from v2/wallets/supported with PortfolioTestSupport.api, so the
 * assertions follow whatever list the backend serves. open starts CreateWalletActivity with an
 * optional selected value, list finds SelectWalletFragment's RecyclerView, and await polls the
 * main looper until the list or a started intent shows up. Controllers are kept in started and
 * destroyed newest first after each test, and BackendStub is reset on both sides.
 */
package com.fenmetix.crypto.portfolio

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.HomeTestSupport
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.create_update_portfolio.CreateOrUpdatePortfolioManager
import com.fenmetix.crypto.portfolio.create_update_portfolio.wallet.CreateWalletActivity
import com.fenmetix.crypto.portfolio.create_update_portfolio.wallet.SelectWalletFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import org.json.JSONObject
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubs.server.BackendStub

/**
 * Wallet portfolio: CreateOrUpdatePortfolioManager's wallet type opens CreateWalletActivity, which lists the
 * wallets offered (SelectWalletFragment, v2/wallets/supported); a wallet tapped opens the
 * connection hub on that wallet's connection and the screen closes. A wallet named by the caller (its type) is picked
 * at once; a name that is no wallet's type leaves the list to the user.
 */
@RunWith(RobolectricTestRunner::class)
class WalletPickerTest {

    /**
     * Controllers of the screens this test started, kept so that tearDown can pause, stop and
     * destroy each one.
     */
    private val started = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        HomeTestSupport.startApp()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        // Screens are destroyed newest first; the idling afterwards lets late callbacks run before
        // the backend reset.
        started.reversed().forEach { it.pause().stop().destroy() }
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        BackendStub.reset()
    }

    /**
     * Idles the main looper every 50 ms until done() holds, failing once 15 s have passed.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            assertTrue("state not reached in 15 s", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    private fun open(selected: String?): CreateWalletActivity {
        val intent = CreateOrUpdatePortfolioManager.createIntent(RuntimeEnvironment.getApplication(), PortfolioKt.Type.WALLET, "portfolio", selected)
        return AppLauncher.start(intent).also { started.add(it) }.get() as CreateWalletActivity
    }

    /**
     * The fragment's root view is the list itself; single() fails unless exactly one picker
     * fragment is attached.
     */
    private fun list(screen: CreateWalletActivity): RecyclerView =
        screen.supportFragmentManager.fragments.filterIsInstance<SelectWalletFragment>().single().requireView() as RecyclerView

    private fun offered() = JSONObject(PortfolioTestSupport.api("GET", "v2/wallets/supported")).getJSONArray("wallets")

    @Test
    fun aWalletTappedOpensItsConnection() {
        val wallets = offered()
        // At least two wallets are needed because the test taps the row at index 1.
        assertTrue(wallets.length() >= 2)
        val screen = open(null)
        val list = list(screen)
        // The adapter fills asynchronously; the wait is for it to hold as many items as the
        // backend offers.
        await { (list.adapter?.itemCount ?: 0) == wallets.length() }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // A manual measure and layout at 1080×1920 attach the rows that Robolectric would not lay
        // out on its own.
        list.layout(0, 0, 1080, 1920)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.label_name).text.toString() }
        // Only as many wallets as there are attached rows are compared, in order, so rows beyond
        // the window are not checked.
        assertEquals((0 until names.size).map { wallets.getJSONObject(it).getString("name") }, names)
        // With no selected value, nothing starts until the user taps a row.
        assertNull(AppLauncher.nextStarted(screen))

        // Tapping the second row should open the hub on the second offered wallet.
        list.getChildAt(1).performClick()
        val hub = AppLauncher.nextStarted(screen)!!
        assertEquals(NewConnectionActivity::class.java.name, hub.component!!.className)
        // The connection id handed to the hub is that wallet's id from the backend list.
        assertEquals(wallets.getJSONObject(1).getString("id"), hub.getStringExtra("extra_key_connection_id"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aWalletNamedByItsTypeIsPickedAndAnotherNameIsNot() {
        val wallets = offered()
        // The test expects the value "2" to pick the wallet at index 1 and open its connection
        // without a tap.
        val named = open("2")
        // The check inside also runs only once an intent exists; a non-null result ends the wait.
        await { AppLauncher.nextStarted(named)?.also {
            assertEquals(wallets.getJSONObject(1).getString("id"), it.getStringExtra("extra_key_connection_id"))
        } != null }
        assertTrue(named.isFinishing)

        // "metamask" matches no wallet's type, so no wallet should be picked automatically.
        val unknown = open("metamask")
        val list = list(unknown)
        await { (list.adapter?.itemCount ?: 0) == wallets.length() }
        // An extra quarter second after the list fills gives any automatic pick time to fire
        // before the absence is asserted.
        repeat(5) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertNull(AppLauncher.nextStarted(unknown))
        assertFalse(unknown.isFinishing)
    }
}
