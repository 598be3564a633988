/*
 * Handles the results of activities launched by the API-sync fragment, with type choosing the
 * branch. Types 0 and 1 read a scanned key from the extra_key_qr extra on RESULT_OK. Type 0 passes
 * every such key to submitQrConnection. Type 1 does the same only for an exchange connection;
 * otherwise it posts the connection id and key as JSON to v4/portfolios/qr itself. Other types
 * read the chosen account types and start loadPortfolios with them, or end loading when the
 * activity is not OK.
 */
package app.portfolio.connection

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.callbacks2.ResponseCallback
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives activity results; 0 and 1 handle a scanned QR key, and any other type handles the
 * chosen account types. The API-sync page's QR scanner (ConnectionClickHandler type 0) answers to
 * type 1. Its interface app.ui.ResultListener is not in the tree: it is androidx's
 * ActivityResultCallback (onResult = onActivityResult). The non-exchange QR's reply handler is
 * app.callbacks2.ResponseCallback kind 14 (its "text" shown as the page's message).
 */
class QrResultCallback(
    private val fragment: ApiSyncConnectionFragment,
    private val type: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                // Any result that is not RESULT_OK, or that lacks data or the key, leaves the page
                // unchanged in this branch.
                if (result?.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val qrKey = data.getStringExtra("extra_key_qr")
                        // hasError is true for this type but false in type 1's exchange case, and
                        // the value is passed on to IncludedLayoutBinding.
                        if (qrKey != null) {
                            (fragment.viewModel as ConnectionViewModel).submitQrConnection(qrKey, true)
                        }
                    }
                }

            }

            1 -> {
                if (result?.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val qrKey = data.getStringExtra("extra_key_qr")
                        if (qrKey != null) {
                            val viewModel = fragment.viewModel as ConnectionViewModel
                            // Exchanges use the view model's QR request. Other connections take
                            // the signed request below, whose reply goes to a ResponseCallback
                            // rather than IncludedLayoutBinding.
                            if (viewModel.connectionPortfolio.isExchange()) {
                                viewModel.submitQrConnection(qrKey, false)
                            } else {
                                // Loading is turned on before the request, and nothing in this
                                // branch turns it off again.
                                viewModel.loadingEvent.value = true
                                val portfolioIdentifier = viewModel.connectionPortfolio.id

                                val callback = ResponseCallback(viewModel, 14)
                                val path = ApiClient.baseUrl + "v4/portfolios/qr"
                                val json = JSONObject()

                                // A JSONException only prints its stack trace; the body is still
                                // sent with whichever keys were put.
                                try {
                                    json.put("connectionId", portfolioIdentifier)
                                    json.put("qr", qrKey)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                val body =
                                    json.toString().toRequestBody(ApiClient.jsonMediaType)
                                ApiClient.getInstance().sendSigned(
                                    path,
                                    HttpMethod.POST,
                                    ApiClient.defaultHeaders(),
                                    body,
                                    callback
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // A cancelled account picker turns loading off, but an OK result without the extra
                // leaves loading as it was.
                if (result?.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val stringExtra =
                            data.getStringArrayListExtra("extra_key_available_types")
                        // The chosen type strings, for example two of them, become the portfolios
                        // list that loadPortfolios sends with addExchangePortfolio.
                        if (stringExtra != null) {
                            (fragment.viewModel as ConnectionViewModel).loadPortfolios(stringExtra)
                        }
                    }
                } else {
                    fragment.setLoading(false)
                }
            }
        }
    }
}
