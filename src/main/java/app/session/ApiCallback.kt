package app.session

import org.json.JSONObject
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback of session requests; [readParseObject] reads what the old Parse SDK left on disk.
 * Made with a continuation (SubscriptionHelper.configureDornetia), it resumes that caller once the
 * refresh has answered, either way.
 */
open class ApiCallback() {

    private var continuation: Continuation<Unit>? = null

    constructor(isNewUser: Boolean, continuation: Continuation<Unit>) : this() {
        this.continuation = continuation
    }

    open fun onSuccess() {
        continuation?.resume(Unit)
        continuation = null
    }

    open fun onError(code: Int, message: String?) {
        continuation?.resume(Unit)
        continuation = null
    }

    companion object {
        /** A Parse SDK object file (`currentUser`, `currentInstallation`): one JSON object. */
        @JvmStatic
        fun readParseObject(file: File): JSONObject = JSONObject(file.readText())
    }
}
