/*
 * Drives the CSV import through the UI: the exchange info page for "coinbase" starts the hub for a
 * result, the second tab shows CsvZipConnectionFragment, and files are fed to it by answering the
 * GET_CONTENT request with content URIs that Robolectric's resolver serves. Each picked file
 * becomes a row in buttonsContainer whose status, name and error views the tests poll, and
 * buttonCsvConnect is enabled only while a read file is listed. The results are checked through
 * the support's API calls for portfolios and holdings.
 */
package com.fenmetix.crypto.portfolio.connection

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.portfolio.connection.csv_zip_connection.CsvZipConnectionFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.start.AppLauncher
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONObject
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

/**
 * The CSV page: Coinbase's connect button opens the hub with two tabs (API, CSV); on the CSV tab a file the
 * user picks is sent to be read: one naming a coin the server doesn't know is refused with the line, a good one with
 * two transactions is read, and "Create portfolio" makes a Coinbase portfolio holding them.
 */
@RunWith(RobolectricTestRunner::class)
class CsvImportConnectionTest {

    @Before
    fun setUp() {
        PortfolioTestSupport.startFresh()
    }

    @After
    fun tearDown() {
        AppLauncher.closeAll()
        PortfolioTestSupport.finish()
    }

    /**
     * Robolectric does not lay the window out by itself, so this runs a measure and layout pass at
     * a fixed 1080 by 1920 size; callers repeat it inside idleUntil so tabs and fragment views
     * added between polls get laid out.
     */
    private fun layout(hub: NewConnectionActivity) = hub.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Returns null until the CSV fragment is attached and has created its view, so it can be
     * polled; each call also runs a layout pass first.
     */
    private fun csvPage(hub: NewConnectionActivity): CsvZipConnectionFragment? {
        layout(hub)
        return hub.supportFragmentManager.fragments.filterIsInstance<CsvZipConnectionFragment>().firstOrNull()?.takeIf { it.view != null }
    }

    /** Clicks [button], answers the file picker with [name] holding [text]. */
    private fun pick(hub: NewConnectionActivity, button: View, name: String, text: String) {
        // The URI's last segment is the file name the row later shows, for example "coinbase.csv";
        // the registered stream gives the text whenever the page opens that URI.
        val uri = Uri.parse("content://test.files/$name")
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, text.byteInputStream())
        button.performClick()
        // The click must have started a GET_CONTENT request for a result; the picked file comes
        // back as the data of a RESULT_OK intent for that same request.
        val request = shadowOf(hub).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(hub).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun aCsvFileTheUserPicksMakesAPortfolioOfItsTransactions() {
        val exchange = PortfolioTestSupport.start(ExchangeInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "coinbase")) as ExchangeInfoActivity
        val connect = exchange.findViewById<View>(R.id.action_exchange_connect)
        AppLauncher.idleUntil { connect.visibility == View.VISIBLE }
        connect.performClick()
        // The connect button starts the hub for a result, so the hub is taken from the exchange
        // page's queue of started activities.
        val hub = PortfolioTestSupport.start(shadowOf(exchange).nextStartedActivityForResult.intent) as NewConnectionActivity

        // two kinds offered: a tab each
        val tabs = hub.findViewById<TabLayout>(R.id.tabLayout)
        // The layout pass runs on each poll, because the tab count is checked only after the hub
        // has laid out its pages.
        AppLauncher.idleUntil { layout(hub); tabs.tabCount == 2 }
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("API", "CSV"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        AppLauncher.idleUntil { csvPage(hub) != null }
        val root = csvPage(hub)!!.requireView()
        val create = root.findViewById<Button>(R.id.buttonCsvConnect)
        val rows = root.findViewById<LinearLayout>(R.id.buttonsContainer)
        // Both helpers take a row index in buttonsContainer; a row counts as done once its status
        // view is visible, whether the file was read or refused.
        fun error(i: Int) = rows.getChildAt(i).findViewById<TextView>(R.id.csvFileError)
        fun done(i: Int) = rows.getChildAt(i).findViewById<View>(R.id.csvFileStatus).visibility == View.VISIBLE

        // a file naming a coin the server doesn't know: refused with its line, nothing to create yet
        pick(hub, root.findViewById(R.id.buttonCsvImport), "mistake.csv", "coin,type,amount,price\nBTC,buy,1,30000\nNOPE,buy,3,1\n")
        AppLauncher.idleUntil { rows.childCount == 1 && done(0) }
        assertEquals("Line 3: unknown coin NOPE", error(0).text.toString())
        assertEquals(View.VISIBLE, error(0).visibility)
        // The only listed file was refused, so nothing can be created yet.
        assertFalse(create.isEnabled)

        // another file, two transactions: read
        pick(hub, root.findViewById(R.id.buttonCsvAddAnother), "coinbase.csv", "Coin,Type,Amount,Price,Date\nBTC,buy,0.5,30000,2024-01-02\nETH,buy,2,2000,2024-02-03\n")
        // The second file adds a second row instead of replacing the first, because it comes
        // through the add-another button.
        AppLauncher.idleUntil { rows.childCount == 2 && done(1) }
        assertEquals(View.GONE, error(1).visibility)
        assertEquals("coinbase.csv", rows.getChildAt(1).findViewById<TextView>(R.id.csvFileName).text.toString())
        assertTrue(create.isEnabled)

        create.performClick()
        AppLauncher.idleUntil { hub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(hub).resultCode)
        val made = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))
        assertEquals(listOf("Coinbase"), (0 until made.length()).map { made.getJSONObject(it).getString("n") })
        // the portfolio holds what the read file listed, not the refused one's
        assertEquals(0.5, JSONObject(PortfolioTestSupport.api("GET", "v3/holdings?coinId=bitcoin")).getDouble("tc"), 1e-9)
        assertEquals(2.0, JSONObject(PortfolioTestSupport.api("GET", "v3/holdings?coinId=ethereum")).getDouble("tc"), 1e-9)
    }

    /** Tapping a picked file's row (ActionClickListener kind 0) opens the picker again; the file chosen takes that row's place. */
    @Test
    fun aRefusedFileIsReplacedByTappingItsRow() {
        val exchange = PortfolioTestSupport.start(ExchangeInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "coinbase")) as ExchangeInfoActivity
        val connect = exchange.findViewById<View>(R.id.action_exchange_connect)
        AppLauncher.idleUntil { connect.visibility == View.VISIBLE }
        connect.performClick()
        val hub = PortfolioTestSupport.start(shadowOf(exchange).nextStartedActivityForResult.intent) as NewConnectionActivity
        val tabs = hub.findViewById<TabLayout>(R.id.tabLayout)
        AppLauncher.idleUntil { layout(hub); tabs.tabCount == 2 }
        tabs.getTabAt(1)!!.select()
        AppLauncher.idleUntil { csvPage(hub) != null }
        val root = csvPage(hub)!!.requireView()
        val create = root.findViewById<Button>(R.id.buttonCsvConnect)
        val rows = root.findViewById<LinearLayout>(R.id.buttonsContainer)
        fun name(i: Int) = rows.getChildAt(i).findViewById<TextView>(R.id.csvFileName).text.toString()
        fun error(i: Int) = rows.getChildAt(i).findViewById<TextView>(R.id.csvFileError)
        fun done(i: Int) = rows.getChildAt(i).findViewById<View>(R.id.csvFileStatus).visibility == View.VISIBLE

        // This file has one line and it names an unknown coin, so the row ends refused and
        // creation stays disabled.
        pick(hub, root.findViewById(R.id.buttonCsvImport), "mistake.csv", "coin,type,amount,price\nNOPE,buy,3,1\n")
        AppLauncher.idleUntil { rows.childCount == 1 && done(0) }
        assertEquals(View.VISIBLE, error(0).visibility)
        assertFalse(create.isEnabled)

        // the refused file's row: its replacement takes its place
        pick(hub, rows.getChildAt(0), "fixed.csv", "Coin,Type,Amount,Price,Date\nETH,buy,2,2000,2024-02-03\n")
        // The row count stays 1 while the name changes, which shows that the new file replaced the
        // refused one instead of being appended.
        AppLauncher.idleUntil { rows.childCount == 1 && name(0) == "fixed.csv" && done(0) }
        assertEquals(View.GONE, error(0).visibility)
        assertTrue(create.isEnabled)

        // another file's row replaced by a file of the listed one's name: the list holds that name once
        pick(hub, root.findViewById(R.id.buttonCsvAddAnother), "other.csv", "Coin,Type,Amount,Price,Date\nETH,buy,2,2000,2024-02-03\n")
        AppLauncher.idleUntil { rows.childCount == 2 && done(1) }
        // The file from add-another is replaced by one named like row 0, and the list then holds a
        // single "fixed.csv" row instead of two rows with the same name.
        pick(hub, rows.getChildAt(1), "fixed.csv", "Coin,Type,Amount,Price,Date\nETH,buy,2,2000,2024-02-03\n")
        AppLauncher.idleUntil { rows.childCount == 1 && create.isEnabled }
        assertEquals(listOf("fixed.csv"), (0 until rows.childCount).map { name(it) })

        create.performClick()
        AppLauncher.idleUntil { hub.isFinishing }
        val made = JSONArray(PortfolioTestSupport.api("GET", "v4/portfolios"))
        assertEquals(listOf("Coinbase"), (0 until made.length()).map { made.getJSONObject(it).getString("n") })
        // Both fixed.csv picks hold 2 ETH, but only one row is left, so ethereum totals 2.0, not
        // 4.0.
        assertEquals(2.0, JSONObject(PortfolioTestSupport.api("GET", "v3/holdings?coinId=ethereum")).getDouble("tc"), 1e-9)
    }
}
