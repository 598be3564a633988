/*
 * Exercises public links for a portfolio. One test makes a link from the Portfolio tab, reads its
 * QR code back, and opens links through the manifest's intent filters onto the shared page. The
 * other lists, copies, toggles and removes links on the links screen. Links are made either by
 * tapping link_create or by POSTing to v3/portfolios/public/links, and are read back with GET on
 * v2/portfolios/public/links, so what the screen shows is matched against what the api holds. Rows
 * are reached by forcing a 1080 by 1920 measure and layout on the list before reading its
 * children.
 */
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
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForTabs
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.tab
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitFor
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitUntil
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.start.AppLauncher
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharePortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** The intent the system sends for a tapped link: resolved through the manifest's filters. */
    private fun viewIntent(url: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)
        intent.setClassName(app.packageName, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return intent
    }

    @Test
    fun aPortfolioIsSharedByPublicLinkAndQrCode() {
        // Main holds 1 BTC and Savings holds SOL, so the tabs are All, Main and Savings.
        val main = portfolio("Main")
        transaction(main, "bitcoin", "buy", 1.0, 50000.0)
        transaction(portfolio("Savings"), "solana", "buy", 10.0, 100.0)

        val root = PortfolioTestSupport.openPortfolioTab()
        val home = root.context as Activity
        waitForTabs(root, "All", "Main", "Savings")
        // "All" is no single portfolio: nothing to share
        assertFalse(root.findViewById<Button>(R.id.share_button).isEnabled)
        tab(root, "Main")
        root.findViewById<Button>(R.id.share_button).performClick()

        val sharing = PortfolioTestSupport.start(AppLauncher.nextStarted(home)!!) as DorleLorActivity
        assertEquals("Main", sharing.findViewById<TextView>(R.id.link_portfolio_name).text.toString())
        // Creating the link fills link_url later; waitFor polls that view until its text is
        // non-empty and returns the text.
        sharing.findViewById<Button>(R.id.link_create).performClick()
        val url = waitFor(sharing.window.decorView, R.id.link_url) { it.isNotEmpty() }
        assertTrue(url, url.startsWith("https://portfolio-tracker.example/p/"))
        // The bitmap's pixels are copied into an int array, wrapped as a luminance source and
        // decoded with the ZXing reader. PURE_BARCODE tells the reader the image holds only the
        // code, and the decoded text must equal the url shown.
        val qr = sharing.qrBitmap!!
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true))
        assertEquals(url, read.text)
        // The api's first link belongs to Main, so the screen made it for the portfolio it was
        // opened on.
        assertEquals(main, JSONArray(api("GET", "v2/portfolios/public/links")).getJSONObject(0).getString("connectionId"))

        // Opening the link shows the shared page with its balances hidden (the link asks so): no value
        val shared = PortfolioTestSupport.start(viewIntent(url))
        assertEquals("Main", waitFor(shared.window.decorView, R.id.shared_portfolio_title) { it.isNotEmpty() })
        assertEquals(android.view.View.GONE, shared.findViewById<android.view.View>(R.id.shared_portfolio_total_layout).visibility)
        // nor the coin's amount held or its worth on its row
        val coins = shared.findViewById<RecyclerView>(R.id.rvAssets)
        // Forces a 1080 by 1920 measure and layout on every call so that the first coin row exists
        // as a child. Inside waitUntil it lays the list out again on each poll and picks up rows
        // bound after the data arrives.
        fun row(): android.view.View? {
            coins.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
            coins.layout(0, 0, 1080, 1920)
            return coins.getChildAt(0)
        }
        // The count text is bound to "1 BTC" even though the view is hidden, so the wait keys on
        // the text and the assertions then check visibility.
        waitUntil { row()?.findViewById<TextView>(R.id.portfolio_asset_card_count)?.text.toString() == "1 BTC" }
        assertEquals(android.view.View.GONE, row()!!.findViewById<TextView>(R.id.portfolio_asset_card_count).visibility)
        assertEquals(android.view.View.GONE, row()!!.findViewById<TextView>(R.id.portfolio_asset_card_balance).visibility)

        // A link whose token was never made finds nothing: no one's portfolio is shown (the view model
        // keeps the failure to itself)
        val broken = PortfolioTestSupport.start(viewIntent("https://portfolio-tracker.example/p/nothing"))
        // awaitCalls lets the lookup finish before the title is read, so the empty title follows
        // the failed answer and not a page that has not loaded yet.
        PortfolioTestSupport.awaitCalls()
        assertEquals("", broken.findViewById<TextView>(R.id.shared_portfolio_title).text.toString())
    }

    /**
     * Two links are made through the api, one per portfolio and both hiding balances, and the
     * links screen is then opened directly with Main's extras.
     */
    @Test
    fun thePortfoliosLinksAreListedAndOneCanBeRemoved() {
        val main = portfolio("Main")
        val savings = portfolio("Savings")
        // Both links start with hideBalance true, which the row's switch later turns off for the
        // first one.
        val body = { id: String -> """{"connectionId":"$id","hideBalance":true}""" }
        val first = JSONObject(api("POST", "v3/portfolios/public/links", body(main))).getString("url")
        val savingsLink = JSONObject(api("POST", "v3/portfolios/public/links", body(savings))).getString("url")

        // The screen is started directly rather than from the tab; the two extras give it the
        // portfolio id and name.
        val intent = Intent(RuntimeEnvironment.getApplication(), DorleLorActivity::class.java)
            .putExtra(DorleLorActivity.EXTRA_PORTFOLIO_ID, main).putExtra(DorleLorActivity.EXTRA_PORTFOLIO_NAME, "Main")
        val sharing = PortfolioTestSupport.start(intent) as DorleLorActivity
        val list = sharing.findViewById<RecyclerView>(R.id.link_list)
        fun urls(): List<String> = sharing.getAdapter().items.map { it.url!! }
        // Forces layout so that the child at i exists; child 0 is the header and the last child is
        // the footer, so link k, counted from 0, sits at i = k + 1.
        fun rowAt(i: Int): android.view.View {
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return list.getChildAt(i)
        }
        // The account's links, each named after its portfolio: the rows (header, a row per link, footer)
        waitUntil { list.childCount == 4 }
        // The adapter's items leave out the header and footer: two links, in the order they were
        // made.
        assertEquals(listOf(first, savingsLink), urls())
        // Child 1, the first row after the header, is Main's link.
        val row = list.getChildAt(1)
        assertEquals(first, row.findViewById<TextView>(R.id.link_item_url).text.toString())
        assertEquals("Main", row.findViewById<TextView>(R.id.link_item_portfolio).text.toString())
        assertEquals("Savings", list.getChildAt(2).findViewById<TextView>(R.id.link_item_portfolio).text.toString())

        // Tapping the link copies it
        row.findViewById<TextView>(R.id.link_item_url).performClick()
        // The click puts the url as the clipboard's first item.
        val clipboard = sharing.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals(first, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The row's switch shows the balances again: the stand-in keeps it for the link
        val hide = row.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.link_item_hide_balance)
        // The switch starts on, matching hideBalance true from the POST; one click turns it off,
        // and the api's first link must then report hideBalances false.
        assertTrue(hide.isChecked)
        hide.performClick()
        fun held() = JSONArray(api("GET", "v2/portfolios/public/links"))
        waitUntil { !held().getJSONObject(0).getBoolean("hideBalances") }

        // A third link; link_url then shows its url, which joins the end of the list.
        sharing.findViewById<Button>(R.id.link_create).performClick()
        waitUntil { urls().size == 3 }
        val second = sharing.findViewById<TextView>(R.id.link_url).text.toString()
        assertEquals(listOf(first, savingsLink, second), urls())

        // A link removed elsewhere meanwhile is refused and its row stays
        api("DELETE", "v2/portfolios/public/links/" + second.substringAfterLast('/'))
        rowAt(3).findViewById<Button>(R.id.link_item_remove).performClick()
        // The refusal reaches the view model's errorMessage, and the adapter keeps all three urls.
        waitUntil { sharing.viewModel.errorMessage.value == "No such link" }
        assertEquals(listOf(first, savingsLink, second), urls())

        // Removing Main's link at child 1 succeeds: the list drops it, and since the third link is
        // already gone from the api, only Savings' link is left there.
        rowAt(1).findViewById<Button>(R.id.link_item_remove).performClick()
        waitUntil { urls() == listOf(savingsLink, second) }
        val left = held()
        assertEquals(listOf(savings), (0 until left.length()).map { left.getJSONObject(it).getString("connectionId") })
    }
}
