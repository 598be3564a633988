package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * app.adapter.ItemViewHolder's coin link row reads these views of layout
 * item_coin_url (the link's label, its icon at the text's start).
 */
class ItemFooterBinding(
    @JvmField val rootView: View,
    @JvmField val labelUrl: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemFooterBinding {
            val root = inflater.inflate(R.layout.item_coin_url, parent, false)
            if (attach) parent?.addView(root)
            return ItemFooterBinding(root, root.findViewById(R.id.label_url))
        }
    }
}
