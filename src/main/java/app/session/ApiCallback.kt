package app.session

import org.json.JSONObject
import java.io.File

/**
 * Callback of session requests (SessionManager): [run] when the request succeeded, [onError] with
 * the backend's code and message when it failed. A refused session (401) reaches [onSessionExpired],
 * any other failure [onFailure]. [readParseObject] reads what the old Parse SDK left on disk.
 */
abstract class ApiCallback : Runnable {

    override fun run() {}

    open fun onError(code: Int, message: String?) {
        if (code == 401) onSessionExpired() else onFailure(code, message)
    }

    open fun onFailure(code: Int, errorMessage: String?) {}

    open fun onSessionExpired() {}

    companion object {
        /** A Parse SDK object file (`currentUser`, `currentInstallation`): one JSON object. */
        @JvmStatic
        fun readParseObject(file: File): JSONObject = JSONObject(file.readText())
    }
}
