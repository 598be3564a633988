/*
 * Routes a wallet's reply to a session request into DefiApproveViewModel, and does nothing when
 * the view model has no session. A reply on another topic sends only a null analytics event. A
 * successful result launches saveTransactionCoroutine in viewModelScope.
 */
package app.defi.approve

import androidx.lifecycle.viewModelScope
import com.valtatix.appkit.client.Modal
import com.valtatix.appkit.client.Modal.Model.JsonRpcResponse
import kotlinx.coroutines.launch

class SessionResponseHandler(
    private val viewModel: DefiApproveViewModel,
    private val response: Modal.Model.SessionRequestResponse
) {
    fun handle() {
        val session = viewModel.session ?: return

        if (session.topic == response.topic) {
            // The wallet's answer on this topic (its observer closes the wait sheet); an error also
            // goes out through sendAnalyticsEvent.
            viewModel.successLiveData.value = Unit
            if (response.result is JsonRpcResponse.JsonRpcError) {
                // An error with no message is reported as an empty string.
                val errorMessage = (response.result as? JsonRpcResponse.JsonRpcError)?.message.orEmpty()
                viewModel.sendAnalyticsEvent(errorMessage)
            } else if (response.result is JsonRpcResponse.JsonRpcResult) {
                val result = response.result.result
                viewModel.viewModelScope.launch {
                    saveTransactionCoroutine(result, viewModel)
                }
                // Progress is turned off right after the save is launched, without waiting for it
                // to finish.
                viewModel.progressLiveData.value = false
            }
        } else {
            viewModel.sendAnalyticsEvent(null)
        }
    }
}
