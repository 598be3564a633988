package com.fenmetix.crypto.portfolio.connection.csv_zip_connection

import androidx.lifecycle.MutableLiveData
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.models_kt.ImportFileModel
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import net.api.ApiClient
import net.api.ResponseCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The CSV / zip page's model: which kind of file the page takes ([connectionType]: csv, the custom-CSV or zip kind),
 * each file sent to the server to be read (v4/portfolios/csv/files: [importFile] answers it), and the portfolio made
 * of the files read (v4/portfolios/csv), published through [errorEvent] as the other pages' models do.
 */
class CsvZipConnectionViewModel(val portfolioRepository: PortfolioCache) : BaseConnectionViewModel() {

    lateinit var connectionType: ConnectionPortfolio.ConnectionTypes

    /** A file's reading: {name, success, error} (CsvZipImportHandler type 1). */
    val importFile = MutableLiveData<ImportFileModel>()

    /** A request that failed altogether: its message (CsvZipImportHandler type 0). */
    val requestError = MutableLiveData<String?>()

    fun getPortfolio(): ConnectionPortfolio = connectionPortfolio

    /** Sends the file [name] ([bytes]) to be read; a zip goes as application/zip, anything else as text/csv. */
    fun uploadFile(name: String, bytes: ByteArray) {
        val type = (if (name.endsWith(".zip", true)) "application/zip" else "text/csv").toMediaType()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("connectionId", connectionPortfolio.id)
            .addFormDataPart("fileName", name)
            .addFormDataPart("file", name, bytes.toRequestBody(type))
            .build()
        ApiClient.getInstance().send(ApiClient.BASE_URL + "v4/portfolios/csv/files", "POST", ApiClient.headersWithAuth(), body,
            object : ResponseCallback() {
                override fun onResponse(response: String) {
                    val model = Gson().fromJson(response, ImportFileModel::class.java) ?: ImportFileModel(name, false, null)
                    importFile.value = model
                }

                override fun onError(error: String?) {
                    importFile.value = ImportFileModel(name, false, messageOf(error))
                }
            })
    }

    /** Makes the portfolio of the files read ([names]); the hub ends with it, a refusal shows the server's message. */
    fun connect(names: List<String>) {
        loadingEvent.value = true
        val body = JSONObject().put("connectionId", connectionPortfolio.id).put("files", JSONArray(names))
            .put("name", portfolioName).put("type", connectionType.value)
        ApiClient.getInstance().send(ApiClient.BASE_URL + "v4/portfolios/csv", "POST", ApiClient.headersWithAuth(),
            body.toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), object : ResponseCallback() {
                override fun onResponse(response: String) {
                    loadingEvent.value = false
                    val portfolio = try {
                        JSONArray(response).optJSONObject(0)?.let { PortfolioKt.fromJsonString(it.toString()) }
                    } catch (e: JSONException) {
                        null
                    }
                    if (portfolio == null) {
                        requestError.value = null
                        return
                    }
                    portfolioRepository.parseRemotePortfolio(null, PortfolioSelectionType.MY_PORTFOLIOS, response)
                    errorEvent.value = portfolio
                    reportAdded(this@CsvZipConnectionViewModel, names)
                }

                override fun onError(error: String?) {
                    loadingEvent.value = false
                    requestError.value = messageOf(error)
                    reportError(this@CsvZipConnectionViewModel, error)
                }
            })
    }

    /** The server's message in an error body ({message}), else the text itself. */
    private fun messageOf(error: String?): String? = try {
        error?.let { JSONObject(it).optString("message").takeIf { m -> m.isNotEmpty() } } ?: error
    } catch (e: JSONException) {
        error
    }
}
