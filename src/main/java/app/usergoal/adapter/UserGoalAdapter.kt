/*
 * Supplies rows for a RecyclerView list whose items can be of any type, compared through
 * ListAdapter by MultiTypeDiffCallback(14). Every row is inflated from item_achieve_model. Its
 * required children are looked up one by one. When all exist, they are packed with the root into
 * DashboardBinding2 and wrapped together with the listener in a MultiTypeViewHolder2. Binding
 * takes the item at the position from the current list and hands it to the holder's bind. Stable
 * ids are forced on, and each id is the row's position.
 */
package app.usergoal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DashboardBinding2
import app.callbacks2.MultiTypeDiffCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.usergoal.custom_view.ExitPricesLayout
import androidx.viewbinding.ViewBindings
import usergoal.lorrevik.SetUpLorreVikCallback
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2

class UserGoalAdapter(val listener: SetUpLorreVikCallback) :
    ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(14)) {

    /**
     * Whatever argument a caller passes, stable ids are turned on; together with getItemId this
     * makes each row's id its current position.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    /**
     * The id equals the adapter position, e.g. row 3 gets id 3, so an item that moves to another
     * position gets a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * viewType is not read: every row, whatever its type, is built from the same layout and ends
     * either in a MultiTypeViewHolder2 or in the exception below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // R8's PortfolioHelpers outline: inflate into the parent without attaching
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_achieve_model, parent, false)
        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.achieve_coin_row
        // missingId is moved forward just before each lookup, so if, say, iv_achieve_new_dot is
        // absent the message names that id; achieve_coin_row is only checked for presence and is
        // not kept in the binding.
        if (ViewBindings.findChildViewById<View>(view, R.id.achieve_coin_row) != null) {
            missingId = R.id.iv_achieve_coin_icon
            val firstIcon: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_achieve_coin_icon)
            if (firstIcon != null) {
                missingId = R.id.iv_achieve_new_dot
                val secondIcon: AppCompatImageView? = ViewBindings.findChildViewById(view, R.id.iv_achieve_new_dot)
                if (secondIcon != null) {
                    missingId = R.id.layout_achieve_exit_prices
                    val exitPrices: ExitPricesLayout? = ViewBindings.findChildViewById(view, R.id.layout_achieve_exit_prices)
                    if (exitPrices != null) {
                        missingId = R.id.tv_achieve_count
                        val firstLabel: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_achieve_count)
                        if (firstLabel != null) {
                            missingId = R.id.tv_achieve_price
                            val secondLabel: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_achieve_price)
                            if (secondLabel != null) {
                                missingId = R.id.tv_achieve_symbol
                                val thirdLabel: AppCompatTextView? = ViewBindings.findChildViewById(view, R.id.tv_achieve_symbol)
                                if (thirdLabel != null) {
                                    // This cast holds only if the layout's root is a
                                    // ConstraintLayout; otherwise it throws ClassCastException
                                    // instead of the NullPointerException below.
                                    val root = view as ConstraintLayout
                                    val binding = DashboardBinding2(
                                        root,
                                        firstIcon,
                                        secondIcon,
                                        exitPrices,
                                        firstLabel,
                                        secondLabel,
                                        thirdLabel,
                                        13
                                    )
                                    return MultiTypeViewHolder2(binding, listener)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its
        // package:type/entry name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The cast to BaseViewHolder is unchecked on its item type, so the item reaches bind as Any,
     * whatever its class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as BaseViewHolder<*, Any>).bind(item)
    }
}
