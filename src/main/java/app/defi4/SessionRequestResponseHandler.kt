/*
 * Handles a wallet session's answer to a request. Completion is posted at once; then, if a session
 * exists with the same topic, a result starts SubmitDefiActionJob and an error goes to
 * handleSessionError.
 */
package app.defi4

import androidx.lifecycle.viewModelScope
import com.valtatix.appkit.client.Modal
import kotlinx.coroutines.launch

fun SyviNixViewModel.SessionRequestResponseHandler(response: Modal.Model.SessionRequestResponse) {
    doneLiveData.postValue(Unit)
    session?.let { sess ->
        if (sess.topic == response.topic) {
            when (val result = response.result) {
                is Modal.Model.JsonRpcResponse.JsonRpcResult -> {
                    viewModelScope.launch {
                        SubmitDefiActionJob(this@SessionRequestResponseHandler, result.result).run()
                    }
                    // This is posted right after launch, so the busy flag clears before the submit
                    // job finishes.
                    sessionBusyLiveData.postValue(false)
                }
                is Modal.Model.JsonRpcResponse.JsonRpcError -> {
                    handleSessionError(result.message ?: "")
                }
            }
        } else {
            handleSessionError(null)
        }
    }
}
