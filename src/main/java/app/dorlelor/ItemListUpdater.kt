/*
 * Applies the result of a link create or delete call to the activity's adapter, then runs the
 * optional onAdded action whether or not an item arrived.
 */
package app.dorlelor

import com.fenmetix.crypto.portfolio.link_sharing.DorleLorActivity

// mode 0 adds the link to the list, otherwise removes the link with the same id
class ItemListUpdater(
    private val onAdded: (() -> Unit)?,
    private val activity: DorleLorActivity,
    private val mode: Int
) : (LinkItem?) -> Unit {

    override fun invoke(item: LinkItem?) {
        when (mode) {
            0 -> item?.let {
                activity.getAdapter().items.add(it)
                // After the add, items.size equals the new link's adapter position, because the
                // header takes position 0.
                activity.getAdapter().notifyItemInserted(activity.getAdapter().items.size)
            }
            else -> item?.let { removed ->
                val adapter = activity.getAdapter()
                adapter.items.firstOrNull { it.id == removed.id }?.let {
                    adapter.items.remove(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        onAdded?.invoke()
    }
}
