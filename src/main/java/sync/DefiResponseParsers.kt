package sync

import app.defi.approve.DefiResponseCallback
import app.defi3.ApproveStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/*
 * The answers app.defi.approve.DefiResponseCallback hands on (written from that caller): the status of an approval
 * transaction (v3/defi/transaction/status) and the saved DeFi action (v3/defi/transaction/save). Parsed on the
 * caller's IO scope, applied to the view model on the main thread.
 */

/**
 * `{status}`: "success" approves, "pending" keeps waiting, anything else is an error and asks for a new approval
 * (as the first commit's BaseEarnViewModel status poll does).
 */
suspend fun parseStatusJson(response: String?, callback: DefiResponseCallback) {
    val status = runCatching { JSONObject(response ?: "").optString("status") }.getOrNull()
    withContext(Dispatchers.Main) {
        val viewModel = callback.viewModel
        when (status) {
            "success" -> viewModel.setApproveStatus(ApproveStatus.SUCCESS)
            "pending" -> viewModel.setApproveStatus(ApproveStatus.PENDING)
            else -> {
                viewModel.setApproveStatus(ApproveStatus.ERROR)
                viewModel.buildApproveRequest()
            }
        }
    }
}

/** `{success, url}`: a kept action posts its url ("" without one) to successLiveData; otherwise the error shows. */
suspend fun parseSuccessCoroutine(response: String?, callback: DefiResponseCallback) {
    val json = runCatching { JSONObject(response ?: "") }.getOrNull()
    withContext(Dispatchers.Main) {
        val viewModel = callback.viewModel
        if (json?.optBoolean("success") == true) {
            viewModel.successLiveData.value = json.optString("url").takeUnless { json.isNull("url") } ?: ""
        } else {
            viewModel.errorMessage.value = json?.optString("message") ?: response
        }
    }
}
