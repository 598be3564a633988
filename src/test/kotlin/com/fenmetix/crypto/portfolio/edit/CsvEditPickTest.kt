/*
 * Checks file picking in the CSV edit form. A CSV portfolio is created through the backend, and
 * EditPortfolioActivity opens on its id. pick answers the import button's request with a content
 * URI whose stream Robolectric's content resolver serves. rows lays the list out at a fixed size
 * so its children exist, reduces each to name|error and drops the portfolio's own file, so the
 * asserts see only picked files. After each pick the test waits for outstanding calls before
 * checking that nothing more was listed.
 */
package com.fenmetix.crypto.portfolio.edit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.exchange.csv.EditCsvPortfolioFragment
import com.fenmetix.crypto.portfolio_v2.PortfolioTestSupport
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendStub

/**
 * A CSV portfolio's edit form (TaskDispatcher kind 17): a file the user picks is
 * listed once read; a file of a name already listed is not sent again, a dialog says so.
 */
@RunWith(RobolectricTestRunner::class)
class CsvEditPickTest {

    @Before
    fun setUp() = PortfolioTestSupport.startFresh()

    @After
    fun tearDown() = PortfolioTestSupport.finish()

    /** A Coinbase CSV portfolio made from [file], as the connection hub's CSV page makes one. */
    private fun csvPortfolio(file: String): String {
        // Builds the multipart upload of the file, with connectionId, fileName and the file part.
        // It uses the same name that the create call below lists in files.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("connectionId", "coinbase")
            .addFormDataPart("fileName", file).addFormDataPart("file", file, "coin,type,amount\nbitcoin,buy,1\n".toRequestBody()).build()
        OkHttpClient().newCall(Request.Builder().url(BackendStub.baseUrl + "v4/portfolios/csv/files")
            .header("UUID", utils.AppPreferences.getUuid()).post(body).build()).execute().close()
        // Returns the id under key i of the first portfolio in the created array.
        return JSONArray(PortfolioTestSupport.api("POST", "v4/portfolios/csv", """{"connectionId":"coinbase","files":["$file"],"name":"Imports"}"""))
            .getJSONObject(0).getString("i")
    }

    /** The list's rows (name|status) but the portfolio's own file's, which the form's two loads may both list. */
    private fun rows(list: RecyclerView): List<String> {
        // Measuring and laying out at 1080 × 1920 by hand makes the RecyclerView attach its
        // children, which childCount and getChildAt rely on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // A row becomes "name|error". The error text is added only while its view is visible, so a
        // file read without trouble shows as "second.csv|".
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.tv_csv_file_name).text.toString() + "|" + it.findViewById<TextView>(R.id.tv_csv_file_error).let { e -> if (e.visibility == View.VISIBLE) e.text else "" } }
            .filterNot { it.startsWith("first.csv|") }
    }

    /** The import button, answered with [name] holding [text]. */
    private fun pick(activity: EditPortfolioActivity, name: String, text: String) {
        // Each name gets its own content URI. Registering the stream lets the form read text when
        // it opens that URI.
        val uri = Uri.parse("content://test.files/$name")
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, text.byteInputStream())
        activity.findViewById<View>(R.id.button_import_csv).performClick()
        // The started-for-result request is fetched so the result goes back against the picker
        // intent the form itself sent.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun pickedFilesAreListedAndARepeatedNameIsNotSentAgain() {
        PortfolioTestSupport.portfolio("Main")
        // first.csv is the portfolio's own file, which rows filters out.
        val id = csvPortfolio("first.csv")
        val activity = PortfolioTestSupport.build(EditPortfolioActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditPortfolioActivity::class.java).putExtra("extra_key_portfolio_id", id))
        PortfolioTestSupport.waitUntil { activity.supportFragmentManager.fragments.filterIsInstance<EditCsvPortfolioFragment>().firstOrNull()?.view != null }
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<EditCsvPortfolioFragment>().single()
        val list = activity.findViewById<RecyclerView>(R.id.rv_csvs)
        // The adapter has items while rows is still empty, which shows that only first.csv is
        // listed.
        PortfolioTestSupport.waitUntil { list.adapter!!.itemCount > 0 }
        PortfolioTestSupport.awaitCalls()
        assertEquals(emptyList<String>(), rows(list))

        pick(activity, "second.csv", "coin,type,amount,price\nethereum,buy,2,1800\nbitcoin,sell,0.5,30000\n")
        PortfolioTestSupport.waitUntil { rows(list) == listOf("second.csv|") }
        PortfolioTestSupport.awaitCalls()

        // the same name again: a dialog, nothing sent, the list as it was
        pick(activity, "second.csv", "coin,type,amount\nbitcoin,buy,3\n")
        // executePendingTransactions commits the dialog's show so it appears in the fragment list.
        // single fails on zero dialogs or on several.
        val dialog = fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments
            .filterIsInstance<ConfirmationDialogFragment>().single()
        assertEquals("A file with this name is already in the list.", dialog.message)
        // Waiting for outstanding calls first means a second upload would have reached the list
        // before the comparison.
        PortfolioTestSupport.awaitCalls()
        assertEquals(listOf("second.csv|"), rows(list))

        // a file's row (ClickListener kind 19) opens the files' info sheet
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_csv_file_name).text.toString() == "second.csv" }.performClick()
        // Pending transactions are executed on every round, so the sheet opened by the click is
        // seen as soon as it is committed.
        PortfolioTestSupport.waitUntil { fragment.childFragmentManager.also { it.executePendingTransactions() }.fragments.any { it is InfoBottomSheetFragment } }
        assertTrue(fragment.childFragmentManager.fragments.any { it is InfoBottomSheetFragment })
    }
}
