/*
 * Walks a view tree lazily, yielding the given view first and then, for a ViewGroup, every
 * descendant from androidx's descendants sequence.
 */
package ui.viewtree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.sequence

internal class ViewDescendantsIterator(private val view: View) {
    fun descendants(): Sequence<View> {
        return sequence {
            yield(view)
            if (view is ViewGroup) {
                yieldAll(view.descendants)
            }
        }
    }
}
