package app.logging

import android.util.Log

// The SDK's log lines, under the SDK's tag (STRVerticalFeedView: an open that cannot be shown).
internal object PeltedorLog {
    private const val TAG = "[Peltedor]"

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
