/*
 * Inflates the expandable field row and binds its icon, title, arrow and value views by id under
 * the root. The root is stored as rootLayout and returned by getRoot.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * app.adapter.ItemViewHolder's discover details expandable-field kind reads these
 * views of layout item_discover_details_expandable_field.
 */
class ItemDiscoverDetailsExpandableFieldBinding(
    @JvmField val rootLayout: ConstraintLayout,
    @JvmField val ivDiscoverExpandableFieldIcon: AppCompatImageView,
    @JvmField val textViewTitle: AppCompatTextView,
    @JvmField val ivDiscoverExpandableFieldArrow: AppCompatImageView,
    @JvmField val tvDiscoverExpandableFieldValue: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootLayout

    companion object {
        /**
         * Makes inflate callable from Java as a static method of the class.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemDiscoverDetailsExpandableFieldBinding {
            // Passing the parent without attaching gives the root layout params built for that
            // parent. The cast throws unless the layout's root is a ConstraintLayout.
            val root = inflater.inflate(R.layout.item_discover_details_expandable_field, parent, false) as ConstraintLayout
            // With attach true and a null parent, nothing is added and the binding is still
            // returned.
            if (attach) parent?.addView(root)
            return ItemDiscoverDetailsExpandableFieldBinding(
                root,
                root.findViewById(R.id.ivDiscoverExpandableFieldIcon),
                root.findViewById(R.id.textViewTitle),
                root.findViewById(R.id.ivDiscoverExpandableFieldArrow),
                root.findViewById(R.id.tvDiscoverExpandableFieldValue),
            )
        }
    }
}
