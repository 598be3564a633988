package app.session

import org.json.JSONObject
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback of session requests (SessionManager): [run] when the request succeeded, [onError] with
 * the backend's code and message when it failed. A refused session (401) reaches [onSessionExpired],
 * any other failure [onFailure]. [readParseObject] reads what the old Parse SDK left on disk.
 * Made with a continuation (SubscriptionHelper.configureDornetia), it resumes that caller once the
 * refresh has answered, either way.
 */
open class ApiCallback() : Runnable {

    private var continuation: Continuation<Unit>? = null

    constructor(isNewUser: Boolean, continuation: Continuation<Unit>) : this() {
        this.continuation = continuation
    }

    override fun run() {
        resumeCaller()
    }

    open fun onError(code: Int, message: String?) {
        if (code == 401) onSessionExpired() else onFailure(code, message)
        resumeCaller()
    }

    private fun resumeCaller() {
        continuation?.resume(Unit)
        continuation = null
    }

    open fun onFailure(code: Int, errorMessage: String?) {}

    open fun onSessionExpired() {}

    companion object {
        /** A Parse SDK object file (`currentUser`, `currentInstallation`): one JSON object. */
        @JvmStatic
        fun readParseObject(file: File): JSONObject = JSONObject(file.readText())
    }
}
