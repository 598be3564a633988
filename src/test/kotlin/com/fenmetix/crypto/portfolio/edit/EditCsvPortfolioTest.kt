/*
 * Walks a CSV portfolio through EditPortfolioActivity against the backend. upload sends a raw
 * multipart POST, the portfolio is created from that file, and rows reads the form's list as
 * name-to-error pairs after a manual layout pass. pick answers the import button's GET_CONTENT
 * request with a content URI, so every picked file goes through the form's own read and upload.
 * The final asserts check the backend directly: attached file names, summed holdings and the new
 * title.
 */
package com.fenmetix.crypto.portfolio.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ui.binding.FragmentEditCsvPortfolioBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.api
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport.waitForValue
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
import stubs.server.BackendStub
import java.net.HttpURLConnection
import java.net.URL

/**
 * Edit, CSV kind: a portfolio made from a CSV export opens the CSV form with its file; a file the
 * server refuses is listed with its line and keeps Save off until it is removed (long press); another file read is
 * saved with the first (`attachIds`), adding its transactions to the portfolio.
 */
@RunWith(RobolectricTestRunner::class)
class EditCsvPortfolioTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** Sends [text] as the CSV export [name], as the connection hub's CSV page does. */
    private fun upload(name: String, text: String) {
        // A fixed boundary. It must not occur inside name or text, and none of the values used
        // here contains it.
        val boundary = "b0undary"
        val c = URL(BackendStub.baseUrl + "v4/portfolios/csv/files").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("UUID", utils.AppPreferences.getUuid())
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        // The body is written by hand as two parts, fileName then file. Each part opens with
        // --boundary, the last is closed by --boundary--, and lines end in CRLF.
        c.outputStream.use {
            it.write(("--$boundary\r\nContent-Disposition: form-data; name=\"fileName\"\r\n\r\n$name\r\n--$boundary\r\n" +
                "Content-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\nContent-Type: text/csv\r\n\r\n$text\r\n--$boundary--\r\n").toByteArray())
        }
        // Reading inputStream performs the request and throws on an HTTP error status. The answer
        // must also contain "success":true.
        assertTrue(c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }.contains("\"success\":true"))
    }

    /**
     * Reads the tc number from v3/holdings for one coin id. The asserts expect it to be the amount
     * summed over every attached file.
     */
    private fun holding(coin: String) = JSONObject(api("GET", "v3/holdings?coinId=$coin")).getDouble("tc")

    @Test
    fun aCsvPortfolioTakesAnotherFileAndRefusesAMixedList() {
        upload("first.csv", "coin,type,amount,price\nBTC,buy,0.5,30000\n")
        // Creates the portfolio from the uploaded file by name and keeps the id under key i of the
        // first entry.
        val id = JSONArray(api("POST", "v4/portfolios/csv", """{"connectionId":"coinbase","files":["first.csv"],"type":"csv"}"""))
            .getJSONObject(0).getString("i")
        val activity = PortfolioTestSupport.build(EditPortfolioActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java).putExtra("extra_key_portfolio_id", id))
        fun fragment() = activity.supportFragmentManager.fragments.filterIsInstance<EditCsvPortfolioFragment>().firstOrNull()
        PortfolioTestSupport.waitUntil { fragment()?.view != null }
        val form = fragment()!!.binding as FragmentEditCsvPortfolioBinding
        val list = form.recyclerViewCsvList
        fun rows(): List<Pair<String, String>> {
            // The width is EXACTLY while the height is AT_MOST 1920, so the list wraps its rows.
            // Measuring and laying out makes the children exist for childCount.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { list.getChildAt(it) }
                .map { it.findViewById<TextView>(R.id.tv_csv_file_name).text.toString() to it.findViewById<TextView>(R.id.tv_csv_file_error).let { e -> if (e.visibility == View.VISIBLE) e.text.toString() else "" } }
        }
        waitForValue(listOf("first.csv" to "")) { rows() }
        // The title field starts out showing the connection's name, Coinbase.
        assertEquals("Coinbase", form.epivPortfolioTitle.getText().toString())
        val save = activity.findViewById<Button>(R.id.btnEditPortfolioSave)

        fun pick(name: String, text: String) {
            val uri = Uri.parse("content://test.files/$name")
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, text.byteInputStream())
            form.buttonImportCsv.performClick()
            val request = shadowOf(activity).nextStartedActivityForResult
            // The request may be wrapped in a chooser whose EXTRA_INTENT holds the GET_CONTENT
            // intent. The elvis falls back to the request itself when it is not wrapped.
            assertEquals(Intent.ACTION_GET_CONTENT, (request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: request.intent).action)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        }

        // a file naming a coin the server doesn't know: listed with its line, Save off while the list mixes both
        pick("bad.csv", "coin,type,amount\nNOPE,buy,3\n")
        waitForValue(listOf("first.csv" to "", "bad.csv" to "Line 2: unknown coin NOPE")) { rows() }
        assertFalse(save.isEnabled)
        // Child 1 is bad.csv. Removing it leaves only readable files, after which Save turns back
        // on.
        list.getChildAt(1).findViewById<View>(R.id.iv_csv_file_remove).performClick()
        waitForValue(listOf("first.csv" to "")) { rows() }
        assertTrue(save.isEnabled)

        // a second export read: saved with the first, its transactions join the portfolio
        pick("more.csv", "Coin,Type,Amount,Price\nETH,buy,2,2000\nBTC,buy,0.25,40000\n")
        waitForValue(listOf("first.csv" to "", "more.csv" to "")) { rows() }
        // its upload has answered (the row's loader gone): Save sends the files' ids as the server gave them
        PortfolioTestSupport.waitUntil { rows().size == 2 && (0 until list.childCount).none { list.getChildAt(it).findViewById<View>(R.id.pb_csv_file_loading).visibility == View.VISIBLE } }
        // Renames the portfolio before saving, so the final title check can tell the save went
        // through.
        form.epivPortfolioTitle.setInputText("Coinbase CSV")
        save.performClick()
        PortfolioTestSupport.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Both files are attached in the order they were listed, the portfolio's own first.
        assertEquals(listOf("first.csv", "more.csv"),
            JSONArray(api("GET", "v4/portfolios/attach?portfolioId=$id")).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("name") } })
        // Bitcoin sums both files: 0.5 from first.csv plus 0.25 from more.csv makes 0.75.
        // Ethereum's 2 comes only from more.csv. The tolerance is 1e-9.
        assertEquals(0.75, holding("bitcoin"), 1e-9)
        assertEquals(2.0, holding("ethereum"), 1e-9)
        // The saved name is read back from v2/portfolios under key n.
        assertEquals("Coinbase CSV", JSONObject(api("GET", "v2/portfolios/$id")).getString("n"))
    }
}
