package app.resources

import android.content.Context

/**
 * Missing from the first commit; written from its caller (app.account.AccountViewModel, which is
 * built with one): the app's strings for a view model that outlives any screen.
 */
class ResourceResolver(private val context: Context) {
    fun getString(resId: Int): String = context.applicationContext.getString(resId)
}
