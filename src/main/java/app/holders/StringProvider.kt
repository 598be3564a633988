package app.holders

import android.content.Context

// Only what the view models call.

/** Strings of the app's resources for view models that hold no Context of their own. */
class StringProvider(val context: Context) {
    fun getString(resId: Int): String = context.getString(resId)

    fun getString(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)

    /** A string that may hold format markers, filled with [formatArgs] (none: as written). */
    fun getFormattedString(resId: Int, vararg formatArgs: Any): String = context.getString(resId, *formatArgs)
}
