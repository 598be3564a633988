/*
 * Shows assigned-wallet rows in a ListAdapter, diffed by MultiTypeDiffCallback(19). Each view type
 * inflates the same item_assigned_wallet layout and looks up its two images and address text.
 * These are wrapped in a ScreenLayoutBinding (kind 17) and a MultiTypeViewHolder2 that gets the
 * click handler. Binding passes the item at the position to the holder's bind.
 */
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
import com.fenmetix.crypto.R

/**
 * Adapter consisting of images and texts
 */
class ImageTextListAdapter(
    private val clickHandler: AssignedWalletsCallback
) : ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(19)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = CommonUtils.inflaterFor("parent", parent).inflate(R.layout.item_assigned_wallet, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.iv_item_assigned_wallet
        val firstImage = ViewBindings.findChildViewById<View>(view, R.id.iv_item_assigned_wallet) as AppCompatImageView?
        if (firstImage != null) {
            // Each lookup first sets missingId, so the exception names the first absent child. For
            // example, a missing delete icon reports iv_item_assigned_wallet_delete.
            missingId = R.id.iv_item_assigned_wallet_delete
            val secondImage = ViewBindings.findChildViewById<View>(view, R.id.iv_item_assigned_wallet_delete) as AppCompatImageView?
            if (secondImage != null) {
                missingId = R.id.tv_item_assigned_wallet_address
                val label = ViewBindings.findChildViewById<View>(view, R.id.tv_item_assigned_wallet_address) as AppCompatTextView?
                if (label != null) {
                    val itemBinding =
                        ScreenLayoutBinding(view as ConstraintLayout, firstImage, secondImage, label, 17)
                    return MultiTypeViewHolder2(itemBinding, clickHandler)
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unchecked cast; every holder made above is treated as a BaseViewHolder.
        holder as BaseViewHolder<*, Any>
        val item = getItem(position)
        holder.bind(item)
    }

}
