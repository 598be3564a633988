/*
 * Receives network replies on behalf of PortfolioViewModel, branching on kind. Every error clears
 * loading and shows the message through the application. On success, kind 0 runs actionResult
 * inside viewModelScope on the main dispatcher with the view model's exception handler, so its
 * state updates happen on the main thread. Any other kind parses the JSON as a coin list in a
 * scope from createIoScope, passing this callback to the parser.
 */
package app.blacklist

import androidx.lifecycle.viewModelScope
import app.coins.sync.coinListParser
import app.coroutines.createIoScope
import app.util.showError
import net.api.ResponseCallback as BaseResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResponseCallback(val owner: PortfolioViewModel, val kind: Int) : BaseResponseCallback() {
    override fun onError(error: String?) {
        when (kind) {
            0 -> {
                owner.mutableLoading.value = false
                showError(error, owner.application)
            }

            else -> {
                owner.mutableLoading.value = false
                showError(error, owner.application)
            }
        }
    }

    override fun onResponse(json: String) {
        when (kind) {
            0 -> {
                owner.viewModelScope.launch(Dispatchers.Main + owner.exceptionHandler) {
                    actionResult(json, owner)
                }
            }

            else -> {
                json.createIoScope("pResponse").launch {
                    coinListParser(json, this@ResponseCallback)
                }
            }
        }
    }
}
