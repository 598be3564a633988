package app.portfolio.adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.format.PortfolioHelpers
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.PageBinding
import com.fenmetix.crypto.util.widgets.GradientTextView
import androidx.viewbinding.ViewBindings

/**
 * Shows items of any type; each holder binds its own item.
 */
class MarketCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: ArrayList<Any> = ArrayList<Any>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = with(PortfolioHelpers) { parent.inflateView(
            2131558973,
            parent,
            false
        ) }
        // Tracks the view being looked up, so the exception names the first required view that is
        // missing.
        var missingId = 2131363182
        val iconView = ViewBindings.findChildViewById(view, 2131363182) as AppCompatImageView?
        if (iconView != null) {
            missingId = 2131365104
            val firstTextView = ViewBindings.findChildViewById(view, 2131365104) as AppCompatTextView?
            if (firstTextView != null) {
                missingId = 2131365105
                val gradientTextView = ViewBindings.findChildViewById(view, 2131365105) as GradientTextView?
                if (gradientTextView != null) {
                    missingId = 2131365106
                    val secondTextView = ViewBindings.findChildViewById(view, 2131365106) as AppCompatTextView?
                    if (secondTextView != null) {
                        val layout = view as ConstraintLayout
                        val binding = PageBinding(layout, iconView, firstTextView, gradientTextView, secondTextView, 18)
                        return MultiTypeViewHolder(binding, 9)
                    }
                }
            }
        }
        // Reached only when a required child view is absent from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * Assumes every holder made by onCreateViewHolder is a BaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val itemHolder = holder as BaseViewHolder<*, Any>
        itemHolder.bind(this.items[position])
    }
}
