package app.session

import org.json.JSONObject
import java.io.File

/** Callback of session requests; [readParseObject] reads what the old Parse SDK left on disk. */
abstract class ApiCallback {

    companion object {
        /** A Parse SDK object file (`currentUser`, `currentInstallation`): one JSON object. */
        @JvmStatic
        fun readParseObject(file: File): JSONObject = JSONObject(file.readText())
    }
}
