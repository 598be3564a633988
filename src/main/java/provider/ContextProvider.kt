package provider

import android.content.Context

/** Hands out the application context it was made with ([kind] 0: the application itself). */
class ContextProvider(private val context: Context, private val kind: Int) {
    fun get(): Context = if (kind == 0) context.applicationContext ?: context else context
}
