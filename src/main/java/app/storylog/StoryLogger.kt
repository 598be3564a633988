package app.storylog

import android.util.Log

// stories_sdk (written from its callers, the first commit's app.peltedor.product.DispatchRunnable): the
// stories SDK's debug log.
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
