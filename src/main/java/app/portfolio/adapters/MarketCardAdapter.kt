/*
 * RecyclerView adapter that shows each entry of items in a card inflated from
 * item_account_limit_field_card. onCreateViewHolder checks that the card has its four required
 * children, wraps them in a PageBinding and returns a MultiTypeViewHolder. onBindViewHolder hands
 * the entry at the position to that holder's bind. The adapter ignores viewType, and it makes no
 * notify calls, so code that changes items must notify the adapter itself.
 */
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
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.GradientTextView
import androidx.viewbinding.ViewBindings

class MarketCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public, mutable backing list whose size is the item count; entries are passed to the holder
     * untyped.
     */
    val items: ArrayList<Any> = ArrayList<Any>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = with(PortfolioHelpers) { parent.inflateView(
            R.layout.item_account_limit_field_card,
            parent,
            false
        ) }
        // missingId is moved forward before each lookup, so when a lookup fails it names that
        // view; for example, a missing limitFieldValue puts its resource name in the exception.
        var missingId = R.id.limitFieldUnlimitedIcon
        val iconView = ViewBindings.findChildViewById(view, R.id.limitFieldUnlimitedIcon) as AppCompatImageView?
        if (iconView != null) {
            missingId = R.id.limitFieldTitle
            val firstTextView = ViewBindings.findChildViewById(view, R.id.limitFieldTitle) as AppCompatTextView?
            if (firstTextView != null) {
                missingId = R.id.limitFieldValue
                val gradientTextView = ViewBindings.findChildViewById(view, R.id.limitFieldValue) as GradientTextView?
                if (gradientTextView != null) {
                    missingId = R.id.limitFieldPlanValue
                    val secondTextView = ViewBindings.findChildViewById(view, R.id.limitFieldPlanValue) as AppCompatTextView?
                    if (secondTextView != null) {
                        val layout = view as ConstraintLayout
                        val binding = PageBinding(layout, iconView, firstTextView, gradientTextView, secondTextView, 18)
                        return MultiTypeViewHolder(binding, 9)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val itemHolder = holder as BaseViewHolder<*, Any>
        itemHolder.bind(this.items[position])
    }
}
