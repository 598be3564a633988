package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * app.adapter.ItemViewHolder's discover group header kind reads these views of
 * layout item_discover_section_header (the group's title; its "See all" label).
 */
class ItemDiscoverGroupBinding(
    @JvmField val rootView: View,
    @JvmField val textViewLabel: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemDiscoverGroupBinding {
            val root = inflater.inflate(R.layout.item_discover_section_header, parent, false)
            if (attach) parent?.addView(root)
            return ItemDiscoverGroupBinding(root, root.findViewById(R.id.discover_section_title))
        }
    }
}
