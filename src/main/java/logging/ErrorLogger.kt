package logging

import android.util.Log

// app.stories.StoryViewController logs an empty stories list through it.

/** Logs an error with its cause under the caller's tag. */
object ErrorLogger {
    @JvmStatic
    fun logError(tag: String?, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
