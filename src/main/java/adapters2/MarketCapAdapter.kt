/*
 * Shows market-cap entries as tappable RecyclerView rows. onCreateViewHolder inflates
 * item_new_home_market_cap, checks that its two labels exist and builds a FooterViewHolder
 * carrying the adapter's click action. onBindViewHolder colours each row by profit, fills the
 * title and price, and routes taps to that action.
 */
package adapters2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.callbacks2.MultiTypeDiffCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.new_home.models.model.MarketCapItem
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.ui.binding.ScreenLayoutBinding
import app.portfolio.flow.NewHomeActionProvider
import app.format.PortfolioHelpers

class MarketCapAdapter(
    clickListener: NewHomeActionProvider,
) : ListAdapter<MarketCapItem, FooterViewHolder>(MultiTypeDiffCallback(28) as DiffUtil.ItemCallback<MarketCapItem>) {

    /**
     * Kept as a plain function type and cast back to NewHomeActionProvider each time a holder is
     * created.
     */
    private val clickListener: () -> Any? = clickListener

    override fun onBindViewHolder(holder: FooterViewHolder, position: Int) {
        // Reads by the holder's current adapter position rather than the position argument; a null
        // item leaves the row unbound.
        val item = getItem(holder.bindingAdapterPosition) ?: return

        // Only an explicit true picks the green background; false and null both give red.
        holder.binding.tertiaryView.background = if (item.isProfit == true) {
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.selector_new_home_ripple_green_footer_element)
        } else {
            ContextCompat.getDrawable(holder.itemView.context, R.drawable.selector_new_home_ripple_red_footer_element)
        }

        // A null titleRes skips the title, so a recycled row keeps the text it showed before.
        item.titleRes?.let {
            (holder.binding.contentView as TextView).text = holder.itemView.context.getString(it)
        }
        (holder.binding.secondaryView as TextView).text = item.price
        holder.binding.rootView.setOnClickListener { holder.clickListener() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder {
        val view = with(PortfolioHelpers) { parent.inflateViewChecked("parent", R.layout.item_new_home_market_cap, parent, false) }
        // Id of the view being looked up, reported if it is missing from the layout
        var missingId = R.id.label_market_cap_value
        val titleView = ViewBindings.findChildViewById<View>(view, R.id.label_market_cap_value) as TextView?
        if (titleView != null) {
            // missingId is advanced before each lookup, so the exception below names the first
            // view that is absent.
            missingId = R.id.label_market_cap_name
            val priceView = ViewBindings.findChildViewById<View>(view, R.id.label_market_cap_name) as TextView?
            if (priceView != null) {
                val layout = view as ConstraintLayout
                return FooterViewHolder(
                    ScreenLayoutBinding(layout, titleView, priceView, layout, 8),
                    clickListener as NewHomeActionProvider,
                )
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
