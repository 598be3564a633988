package app.resources

import android.content.Context

/**
 * The app's strings for a view model that outlives any screen (app.account.AccountViewModel is built with one).
 */
class ResourceResolver(private val context: Context) {
    fun getString(resId: Int): String = context.applicationContext.getString(resId)
}
