package app.util.view

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * The inflater of a list's rows (the adapters call `inflaterFor("parent",
 * parent)` in their onCreateViewHolder): the parent's context's inflater; [name] is the argument's name a
 * missing parent is reported under.
 */
object InflaterUtils {
    @JvmStatic
    fun inflaterFor(name: String, parent: ViewGroup?): LayoutInflater =
        LayoutInflater.from(requireNotNull(parent) { "$name must not be null" }.context)
}
