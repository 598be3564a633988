package app.locator

import android.content.Context

/** Hilt's EntryPoints.get: the application implements the entry points of its graph. */
object ServiceLocator {

    @JvmStatic
    fun <T> lookup(context: Context, entryPoint: Class<T>): T = entryPoint.cast(context.applicationContext)!!
}
