/*
 * Turns a list of untyped items into stacked-chart rows. Items are diffed by
 * MultiTypeDiffCallback. onCreateViewHolder inflates the row layout and checks that six child
 * views exist. It wraps them in an IconStatsBinding and gives that binding, with the stored
 * observer, to a MultiTypeViewHolder2. onBindViewHolder hands the item at a position to that
 * holder's bind, so holders are made first and then rebound as positions change.
 */
package app.coindetails.holdings

import app.callbacks2.MultiTypeDiffCallback
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.IconStatsBinding
import com.fenmetix.crypto.R
import views.ViewInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

class ItemAdapter(
    confirmationCallback: HoldingsObserver,
) : ListAdapter<Any, RecyclerView.ViewHolder>(
    MultiTypeDiffCallback(5)
) {

    /**
     * The callback is kept under a wildcard function type and cast back when each holder is made,
     * so it must stay the HoldingsObserver given to the constructor.
     */
    @JvmField
    val callback: Function1<*, *> = confirmationCallback

    /**
     * getItem reads from the list last passed to submitList, so the position must belong to that
     * list. The holder is cast to BaseViewHolder with an Any item type, and a holder of another
     * class fails with ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        (holder as BaseViewHolder<*, Any>).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.item_price_stacked_chart, parent, false)
        val missingId: Int
        // Lookups run in a fixed order and stop at the first null, so the error names only one ID.
        // For example, if the name text is absent but both icons exist, the chain stops at the
        // third lookup and missingId becomes tv_price_stacked_chart_item_name.
        val iconImage: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_price_stacked_chart_item_color)
        if (iconImage != null) {
            val secondaryIcon: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_price_stacked_chart_item_flipped)
            if (secondaryIcon != null) {
                val titleText: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_price_stacked_chart_item_name)
                if (titleText != null) {
                    val statsIcon: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_price_stacked_chart_item_stats)
                    if (statsIcon != null) {
                        val statsLabel: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_price_stacked_chart_item_subtitle)
                        if (statsLabel != null) {
                            val statsValue: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_price_stacked_chart_item_value)
                            if (statsValue != null) {
                                // The root must be a ConstraintLayout, or this cast throws
                                // ClassCastException even after every lookup has succeeded.
                                val viewBinding = IconStatsBinding(
                                    view as ConstraintLayout,
                                    iconImage,
                                    secondaryIcon,
                                    titleText,
                                    statsLabel,
                                    statsValue,
                                    0
                                )

                                return MultiTypeViewHolder2(
                                    viewBinding,
                                    callback as HoldingsObserver
                                )
                            }

                            missingId = R.id.tv_price_stacked_chart_item_value
                        } else {
                            missingId = R.id.tv_price_stacked_chart_item_subtitle
                        }
                    } else {
                        missingId = R.id.iv_price_stacked_chart_item_stats
                    }
                } else {
                    missingId = R.id.tv_price_stacked_chart_item_name
                }
            } else {
                missingId = R.id.iv_price_stacked_chart_item_flipped
            }
        } else {
            missingId = R.id.iv_price_stacked_chart_item_color
        }

        // Reached only after a failed lookup. getResourceName gives the ID in package:type/entry
        // form for the message, and no holder is returned.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
