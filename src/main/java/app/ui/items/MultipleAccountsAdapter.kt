/*
 * Builds connection-statistics rows for a RecyclerView from a public list of untyped items.
 * onCreateViewHolder inflates one layout for every view type, checks that each required child view
 * is present and wraps the views in a StatsBinding inside a MultiTypeViewHolder. onBindViewHolder
 * then hands each item to that holder's bind.
 */
package app.ui.items

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.format.PortfolioHelpers.inflateView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.StatsBinding
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

class MultipleAccountsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill this list directly. The adapter never calls notify itself, so whoever changes
     * the list must tell RecyclerView afterwards.
     */
    val items: ArrayList<Any> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder is assumed to be a BaseViewHolder, and any other holder type fails this cast
        // with a ClassCastException.
        @Suppress("UNCHECKED_CAST")
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    /**
     * viewType is ignored, so every row gets the same layout and the same binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateView(
            R.layout.item_connections_stats,
            parent,
            false
        )

        // Each required child is looked up by id, and a missing one throws a NullPointerException
        // that names the resource.
        val imageViewLeft = ViewBindings.findChildViewById<android.view.View>(view, R.id.imIconLeft) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " +
                    view.resources.getResourceName(R.id.imIconLeft))

        val imageViewRight = ViewBindings.findChildViewById<android.view.View>(view, R.id.imIconRight) as AppCompatImageView?
            ?: throw NullPointerException("Missing required view with ID: " +
                    view.resources.getResourceName(R.id.imIconRight))

        val titleRightView = ViewBindings.findChildViewById<android.view.View>(view, R.id.txSizeTitleRight) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " +
                    view.resources.getResourceName(R.id.txSizeTitleRight))

        val valueRightView = ViewBindings.findChildViewById<android.view.View>(view, R.id.txSizeValueRight) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " +
                    view.resources.getResourceName(R.id.txSizeValueRight))

        // vGap is looked up only to check that it exists, and the view it finds is not kept.
        ViewBindings.findChildViewById<android.view.View>(view, R.id.vGap) ?: throw NullPointerException("Missing required view with ID: " +
                view.resources.getResourceName(R.id.vGap))

        // The inflated root must be a ConstraintLayout, or this cast throws.
        val rootView = view as ConstraintLayout

        return MultiTypeViewHolder(
            StatsBinding(rootView, imageViewLeft, imageViewRight, titleRightView, valueRightView, 4),
            19
        )
    }
}
