package app.storylog

import android.util.Log

// The stories SDK's debug log (app.peltedor.product.DispatchRunnable).
object StoryLogger {
    const val TAG = "Peltedor"

    /** The last message logged (what the SDK said last; null before any). */
    @Volatile
    var last: String? = null
        private set

    @JvmStatic
    fun log(message: String) {
        last = message
        Log.d(TAG, message)
    }
}
