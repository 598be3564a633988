/*
 * Inflates the discover card layout and stores three child views found by id. They are typed as
 * plain View, so a caller that needs text or image calls must cast them.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * app.adapter.ItemViewHolder's discover item card kind reads these views of layout
 * item_discover_screen_layout: the card's image (secondaryView), title (tertiaryView) and description (contentView).
 */
class ItemDiscoverScreenLayoutBinding(
    @JvmField val rootView: ConstraintLayout,
    @JvmField val secondaryView: View,
    @JvmField val tertiaryView: View,
    @JvmField val contentView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemDiscoverScreenLayoutBinding {
            // The cast throws unless the layout's root is a ConstraintLayout. The parent supplies
            // layout params without the view being attached.
            val root = inflater.inflate(R.layout.item_discover_screen_layout, parent, false) as ConstraintLayout
            // With attach true and a null parent, the view stays detached.
            if (attach) parent?.addView(root)
            return ItemDiscoverScreenLayoutBinding(
                root,
                root.findViewById(R.id.discover_item_image),
                root.findViewById(R.id.discover_item_title),
                root.findViewById(R.id.discover_item_description),
            )
        }
    }
}
