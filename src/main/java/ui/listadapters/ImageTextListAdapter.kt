package ui.listadapters

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.MultiTypeDiffCallback
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.util.CommonUtils
import app.ui.binding.ScreenLayoutBinding
import app.wallet.AssignedWalletsCallback
import androidx.viewbinding.ViewBindings

/**
 * Adapter consisting of images and texts
 */
class ImageTextListAdapter(
    private val clickHandler: AssignedWalletsCallback
) : ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(19)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot false, so RecyclerView can attach it itself; the
        // views below are looked up in this layout's root.
        val view = CommonUtils.inflaterFor("parent", parent).inflate(2131558981, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = 2131363198
        // Each lookup runs only when the one before it succeeded, so missingId always names the
        // first child that was not found.
        val firstImage = ViewBindings.findChildViewById<View>(view, 2131363198) as AppCompatImageView?
        if (firstImage != null) {
            missingId = 2131363199
            val secondImage = ViewBindings.findChildViewById<View>(view, 2131363199) as AppCompatImageView?
            if (secondImage != null) {
                missingId = 2131365143
                val label = ViewBindings.findChildViewById<View>(view, 2131365143) as AppCompatTextView?
                if (label != null) {
                    // The cast fails if the layout's root is not a ConstraintLayout, before the
                    // holder is built.
                    val itemBinding =
                        ScreenLayoutBinding(view as ConstraintLayout, firstImage, secondImage, label, 17)
                    return MultiTypeViewHolder2(itemBinding, clickHandler)
                }
            }
        }
        // Reached only when a lookup returned null; the exception names that view's resource.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made here extends BaseViewHolder, so the cast holds for all view types.
        holder as BaseViewHolder<*, Any>
        val item = getItem(position)
        holder.bind(item)
    }

}
