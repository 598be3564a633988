package app.logging

import android.util.Log

// stories_sdk: written from its caller (STRVerticalFeedView: an open that cannot be shown): the SDK's log lines,
// under the SDK's tag.
internal object PeltedorLog {
    private const val TAG = "[Peltedor]"

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
