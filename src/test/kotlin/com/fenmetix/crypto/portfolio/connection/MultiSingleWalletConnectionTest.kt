/*
 * Reaches the multi-wallet hub the way a user would: a connect deep link starts the splash, the
 * splash starts home, and home starts the hub. The test then selects the hub's second tab and
 * drives the page's only address field through paste, clear and a faked QR scan result. Every wait
 * polls with helpers that force a layout pass, so the fragment and its RecyclerView row exist
 * before they are read. At the end it checks the backend stub's personal portfolio items for the
 * wallet that was connected.
 */
package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.MultiSingleElriBexFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Multi-single wallet: the multi-wallet connection's second tab is the multi-single-wallet page
 * (MultiSingleElriBexFragment, fennolia.MultiSingleWalletInflater / Supplier / Observer): one address field
 * (teltara.FennoLiaFieldAdapter / FennoLiaFieldHolder). Paste (ActionClickHandler kind 2) puts the clipboard's
 * address in it, swapping paste for clear (FieldTextWatcher kind 12), the text goes to the view model
 * (ActionHandler kind 15); clear (kind 1) empties it and a scanned QR code (kind 0, MultiSingleWalletObserver 1, S_2 kind 13)
 * fills it again; the page's button connects the wallet and the hub ends.
 */
@RunWith(RobolectricTestRunner::class)
class MultiSingleWalletConnectionTest {

    /**
     * Each test starts from PortfolioTestSupport.startFresh, which tearDown pairs with finish.
     */
    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() {
        // Launched activities are closed before the support is finished, in that order.
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /**
     * A RecyclerView creates its child rows only during layout, so this measures and lays out the
     * whole window at exactly 1080×1920 before any row count is read.
     */
    private fun layout(hub: NewConnectionActivity) = hub.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun theScannedAddressIsConnectedFromTheSingleWalletTab() {
        // The three starts depend on each other: nextStarted(splash)!! and nextStartedActivity
        // only return what the previous screen launched, so they must run in this order.
        val splash = AppLauncher.start(AppLauncher.launchIntent().setData(Uri.parse("https://fenmetix.example/connect/multi_wallet"))).get()
        val home = AppLauncher.start(AppLauncher.nextStarted(splash)!!).get()
        val hub = PortfolioTestSupport.start(shadowOf(home).nextStartedActivity) as NewConnectionActivity
        val tabs = hub.findViewById<TabLayout>(R.id.tabLayout)
        // The tabs fill in later, so the test waits until both exist before it selects index 1.
        AppLauncher.idleUntil { layout(hub); tabs.tabCount == 2 }
        tabs.getTabAt(1)!!.select()
        var page: MultiSingleElriBexFragment? = null
        // isShown is true only once the fragment's view and all its ancestors are attached and
        // visible.
        AppLauncher.idleUntil {
            layout(hub)
            page = hub.supportFragmentManager.fragments.firstOrNull { it is MultiSingleElriBexFragment } as MultiSingleElriBexFragment?
            page?.view?.isShown == true
        }
        val root = page!!.requireView()
        val fields = root.findViewById<RecyclerView>(R.id.recyclerView)
        val button = root.findViewById<View>(R.id.button)
        // The second tab's page shows exactly one address row.
        AppLauncher.idleUntil { layout(hub); fields.childCount == 1 }
        val row = fields.getChildAt(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.actionPaste).visibility)
        // With the field still empty, paste is offered and connect is off.
        assertFalse(button.isEnabled)

        val clipboard = hub.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip must be set before the paste click, because paste takes the primary clip's
        // text.
        clipboard.setPrimaryClip(ClipData.newPlainText("address", "0x52908400098527886E0F7030069857D2E4169EE7"))
        row.findViewById<View>(R.id.actionPaste).performClick()
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", row.findViewById<EditText>(R.id.inputAddress).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.actionClear).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.actionPaste).visibility)
        // clear empties the field (ActionClickHandler kind 1); the QR code's address takes its place (S_2 kind 13)
        row.findViewById<View>(R.id.actionClear).performClick()
        assertEquals("", row.findViewById<EditText>(R.id.inputAddress).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.actionPaste).visibility)
        // The QR action starts ScanQrActivity for a result. The test does not run that activity;
        // it hands a RESULT_OK intent carrying "extra_key_qr" straight back to the hub.
        row.findViewById<View>(R.id.actionQr).performClick()
        val scan = shadowOf(hub).nextStartedActivityForResult
        assertEquals(ScanQrActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(hub).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("extra_key_qr", "bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq"))
        // the address is looked up after the typing pause; the button turns on for it
        PortfolioTestSupport.waitUntil {
            // Each poll moves the paused main-looper clock on by 350 ms, so work posted with a
            // delay after the text change gets to run. Both the view model's address and the
            // enabled button must hold.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
            page!!.viewModel.fields[0].address == "bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq" && button.isEnabled
        }

        button.performClick()
        // The hub finishes only after work that the connect click posts, so the clock keeps
        // advancing until isFinishing is true.
        PortfolioTestSupport.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
            hub.isFinishing
        }
        assertTrue(hub.isFinishing)
        // The test reads the names of the personal portfolio items from the stub API. Passing
        // names.toString() as the message lists every name if no Bitcoin wallet is found.
        val held = JSONArray(PortfolioTestSupport.api("GET", "v8/portfolio_items?visibility=personal"))
        val names = (0 until held.length()).map { held.getJSONObject(it).getString("name") }
        assertTrue(names.toString(), names.any { it.startsWith("Bitcoin wallet bc1qar") })
    }
}
