package errors

import androidx.lifecycle.MutableLiveData
import org.json.JSONObject

/**
 * Hands a failure's text to a screen's message LiveData (EditUsernameViewModel, PortfolioResponseCallback2
 * kind 6, where R8 also names it app.ui.error.ErrorHandler).
 */
object ErrorNotifier {
    /** Posts the server answer's "message" when [error] is a JSON error, else [error] itself. */
    fun showError(error: String?, target: MutableLiveData<String?>) {
        target.postValue(error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) })
    }

    /** The same text as a one-time event (the earn withdraw's error, callbacks2.ResponseCallback kind 19). */
    fun postError(error: String?, target: MutableLiveData<common.Event<String?>>) {
        target.postValue(common.Event(error?.let { runCatching { JSONObject(it).optString("message", it) }.getOrDefault(it) }))
    }
}
