package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Written from its caller (home.more.PumpNotificationsHistoryFragment's adapter): inflates a row layout with
 * the inflater of [parent]'s context.
 */
object ViewInflater {
    @JvmStatic
    fun inflate(parent: ViewGroup, layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attachToRoot)
}
