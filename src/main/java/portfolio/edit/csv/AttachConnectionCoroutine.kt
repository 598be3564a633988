/*
 * Uploads one CSV or ZIP file to the server as a multipart form, along with the current
 * portfolio's connection id and type, and turns the reply into a CsvImportFileModel. Each callback
 * path resumes the continuation once, so a bad reply or a transport error yields a model carrying
 * an error rather than an exception.
 */
package portfolio.edit.csv

import csvimport.CsvImportFileModel
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONException
import org.json.JSONObject

internal class AttachConnectionCoroutine(
    private val viewModel: EditPortfolioViewModel
) {
    /**
     * If the portfolio has no connection model, the id and type are sent as null.
     * The file goes to v4/portfolios/csv/files, as the connection hub's CSV page sends it, and the server's
     * verdict comes back as the item (its id: the file's name there).
     */
    suspend fun run(connection: CsvImportFileModel): CsvImportFileModel {
        return suspendCoroutine { continuation ->
            val connectionId = viewModel.currentPortfolio().connectionModel?.id
            val connectionType = viewModel.currentPortfolio().connectionModel?.type
            val filePath = connection.filePath
            val file = File(filePath)
            // The sent file name is the model's id, or the file's own name when the id is empty;
            // for example, id "" and path /x/trades.csv gives trades.csv.
            val name = connection.id.ifEmpty { file.name }
            // The media type follows the extension, ignoring case: report.ZIP is sent as
            // application/zip, and any other name is sent as text/csv.
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("connectionId", connectionId.orEmpty())
                .addFormDataPart("connectionType", connectionType.orEmpty())
                .addFormDataPart("fileName", name)
                .addFormDataPart("file", name, file.asRequestBody((if (name.endsWith(".zip", true)) "application/zip" else "text/csv").toMediaType()))
                .build()
            ApiClient.getInstance().send(ApiClient.BASE_URL + "v4/portfolios/csv/files", "POST", ApiClient.headersWithAuth(), body,
                object : ResponseCallback() {
                    override fun onResponse(response: String) {
                        val answer = try {
                            JSONObject(response)
                        } catch (e: JSONException) {
                            continuation.resume(CsvImportFileModel(name, filePath, "The file could not be read", false))
                            // Returning here keeps the continuation from being resumed a second
                            // time below.
                            return
                        }
                        // A reply without success true becomes an error, using the server's error
                        // text or the default message when it gives none; success true gives a
                        // null error.
                        val error = if (answer.optBoolean("success")) null else answer.optString("error").ifEmpty { "The file could not be read" }
                        // The server's name replaces the local one when the reply has it.
                        continuation.resume(CsvImportFileModel(answer.optString("name", name), filePath, error, false))
                    }

                    override fun onError(error: String?) {
                        // A transport error keeps the local name and passes its message on, with
                        // null turned into an empty string.
                        continuation.resume(CsvImportFileModel(name, filePath, error ?: "", false))
                    }
                })
        }
    }
}
