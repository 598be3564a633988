/*
 * Shows connection rows in a RecyclerView through a ListAdapter whose diffing goes through
 * MultiTypeDiffCallback. Every view type inflates item_connection_layout and checks its required
 * children. The layout is then wrapped in a ToggleTextBinding and a MultiTypeViewHolder2, which
 * gets the error click listener. Binding passes each list item unchanged to the holder.
 */
package teltara

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks2.MultiTypeDiffCallback
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.ToggleTextBinding
import com.fenmetix.crypto.R
import app.connection.ConnectionErrorClickListener

class ConnectionAdapter(
    val onItemClick: ConnectionErrorClickListener,
) : ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(26)) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items are typed Any, so casting an item to its model is left to the holder's bind.
        val baseHolder = holder as BaseViewHolder<*, Any>
        val item = getItem(position)
        baseHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_connection_layout, parent, false)
        // id always holds the last id looked up, so the exception below names the first child
        // missing from the layout. ivActionIcon and ivArrow are only checked and are not passed to
        // the binding.
        var id = R.id.ivActionIcon
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
            id = R.id.ivArrow
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                id = R.id.tvTitle
                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                if (tvTitle != null) {
                    // The layout's root must be a ConstraintLayout, or this cast throws.
                    val layout = view as ConstraintLayout
                    val binding = ToggleTextBinding(layout, tvTitle, 2)
                    val listener = onItemClick
                    return MultiTypeViewHolder2(binding, listener)
                }
            }
        }
        val message = "Missing required view with ID: " + view.resources.getResourceName(id)
        throw NullPointerException(message)
    }
}
