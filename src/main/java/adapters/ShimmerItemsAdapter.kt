/*
 * Shows portfolio placeholder rows in two view types: a shimmer row, and an item row with a
 * progress bar and a title that reports to a PortfolioFragmentConsumer. Callers fill the public
 * items list directly. The adapter only reads that list, so every change must be followed by the
 * caller's own notify call.
 */
package adapters

import app.placeholder.ShimmerViewHolder
import app.placeholder.MultiTypeViewHolder2

import app.analytics.ListItem

import app.holders.BaseViewHolder

import app.portfolio.model.PortfolioItemType2

import app.portfolio.ui.PortfolioFragmentConsumer

import app.ui.binding.EmptyStateBinding
import app.ui.binding.ProfitItemBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.R

import com.facebook.shimmer.ShimmerFrameLayout

import androidx.viewbinding.ViewBindings

class ShimmerItemsAdapter(private val listener: PortfolioFragmentConsumer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<ListItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The value must be one of the two PortfolioItemType2 types handled in onCreateViewHolder.
        return items[position].itemType
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Required children are looked up in layout order; a missing one is reported by its resource name.
        fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PortfolioItemType2.SHIMMER.type -> {
                val view = inflater.inflate(R.layout.view_shimmer, parent, false)
                    ?: throw NullPointerException("rootView")
                // The view_shimmer root must be a ShimmerFrameLayout, and it fills both view slots
                // of EmptyStateBinding.
                val layout = view as ShimmerFrameLayout
                ShimmerViewHolder(
                    EmptyStateBinding(layout, layout, 14)
                )
            }

            PortfolioItemType2.ITEM.type -> {
                val view = inflater.inflate(R.layout.widget_simple_extended, parent, false)
                // Only these two children are looked up, and a missing one throws before the
                // holder is built. The root must be a ConstraintLayout.
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBarPortfoliosAction) ?: throw missingView(view, R.id.progressBarPortfoliosAction)
                val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvPortfoliosAction) ?: throw missingView(view, R.id.tvPortfoliosAction)
                MultiTypeViewHolder2(
                    ProfitItemBinding(view as ConstraintLayout, progressBar, title, 14),
                    listener
                )
            }
            else -> {
                // The message names the enum entry whose type matches, or null when none does. For
                // example, a viewType that no entry carries prints "Provided view type null is not
                // supported", while a known but unhandled entry prints its name.
                throw IllegalArgumentException(
                    "Provided view type ${PortfolioItemType2.entries.find { it.type == viewType }} is not supported"
                )
            }
        }

    }
}
