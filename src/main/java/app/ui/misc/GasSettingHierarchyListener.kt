/*
 * Hooks into a GasSettingGroup's hierarchy events so that each matching child gets a view ID, the
 * group's child listener and an entry in the group's itemsById map. Every event is then passed on
 * to the optional outer listener. Removal undoes the listener registration and the map entry.
 */
package app.ui.misc

import android.view.View
import android.view.ViewGroup
import com.fenmetix.crypto.widgets.GasSettingGroup
import com.fenmetix.crypto.widgets.GasSettingItem

/**
 * Registers gas setting items with [group] as they are added or removed and
 * forwards the events to [listener].
 */
class GasSettingHierarchyListener(
    val group: GasSettingGroup
) : ViewGroup.OnHierarchyChangeListener {

    var listener: ViewGroup.OnHierarchyChangeListener? = null

    override fun onChildViewAdded(parent: View, child: View) {
        if (parent is GasSettingGroup && child is GasSettingChild) {
            var childId = child.id
            // Children without an ID get a generated one so they can be keyed in itemsById.
            if (childId == View.NO_ID) {
                childId = View.generateViewId()
                child.id = childId
            }
            val item = child as GasSettingItem
            group.childListener?.let { item.listeners.add(it) }
            group.itemsById[childId] = child
        }
        listener?.onChildViewAdded(parent, child)
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        if (parent is GasSettingGroup && child is GasSettingChild) {
            (child as GasSettingItem).listeners.remove(group.childListener)
        }
        // Runs for every removed child, matching or not, keyed by its current ID.
        group.itemsById.remove(child.id)
        listener?.onChildViewRemoved(parent, child)
    }
}
