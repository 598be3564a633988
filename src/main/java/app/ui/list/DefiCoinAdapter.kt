/*
 * Shows a list of DefiCoinModel rows in a RecyclerView using two row layouts, chosen by each
 * item's itemType. ListAdapter diffs submitted lists with MultiTypeDiffCallback(13).
 * getItemViewType passes the item's type number to onCreateViewHolder. That method inflates either
 * the coin layout or the trending layout, checks its child views one by one and wraps them in a
 * binding inside a MultiTypeViewHolder2 that carries the click listener. onBindViewHolder then
 * passes the item at that position to the holder's bind.
 */
package app.ui.list

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.MultiTypeDiffCallback
import app.util.CommonUtils
import app.defi3.CoinCalcViewModel
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.ui.binding.IconLabelBinding
import app.ui.binding.StatsRowBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.model.DefiCoinModel
import androidx.viewbinding.ViewBindings

class DefiCoinAdapter(onItemClickListener: (DefiCoinModel) -> Unit) :
    ListAdapter<DefiCoinModel, RecyclerView.ViewHolder>(MultiTypeDiffCallback(13) as DiffUtil.ItemCallback<DefiCoinModel>) {

    /**
     * Passed unchanged to every holder that onCreateViewHolder builds.
     */
    val itemClickListener = onItemClickListener

    override fun getItemViewType(position: Int): Int {
        // The value returned here arrives as viewType in onCreateViewHolder; only
        // CoinCalcViewModel.COIN.type selects the coin layout, and every other value falls to the
        // trending layout.
        return getItem(position).itemType.type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = CommonUtils.inflaterFor("parent", parent)
        val listener = itemClickListener
        // ID reported when a required child view is missing
        var missingId = R.id.tv_defi_coin_name

        if (viewType == CoinCalcViewModel.COIN.type) {
            // Inflated with attachToRoot false, so RecyclerView adds the row view to parent
            // itself.
            val view = layoutInflater.inflate(R.layout.list_item_defi_coin, parent, false)
            // Each findChildViewById result is cast to a nullable widget type, so a missing view
            // gives null and is reported below, while a view of another class fails the cast with
            // ClassCastException.
            val iconView = ViewBindings.findChildViewById<android.view.View>(view, R.id.iv_defi_coin) as AppCompatImageView?
            if (iconView != null) {
                val nameView = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_defi_coin_name) as AppCompatTextView?
                if (nameView != null) {
                    // missingId is moved forward just before each lookup, so a null result leaves
                    // the exception naming that view; the icon case sets it in the else branch,
                    // because the starting value names the name view.
                    missingId = R.id.tv_defi_coin_total
                    val firstValueView = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_defi_coin_total) as AppCompatTextView?
                    if (firstValueView != null) {
                        missingId = R.id.tv_defi_coin_amount
                        val secondValueView = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_defi_coin_amount) as AppCompatTextView?
                        if (secondValueView != null) {
                            missingId = R.id.tv_defi_coin_amount_currency
                            val thirdValueView = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_defi_coin_amount_currency) as AppCompatTextView?
                            if (thirdValueView != null) {
                                // A root of another class throws ClassCastException here rather
                                // than the missing-view message.
                                val layout = view as ConstraintLayout
                                // The root, the icon, the name and the total, amount and
                                // amount-currency views are passed in that order.
                                val binding = StatsRowBinding(
                                    layout, iconView, nameView,
                                    firstValueView, secondValueView, thirdValueView, 0
                                )
                                return MultiTypeViewHolder2(binding, listener)
                            }
                        }
                    }
                }
            } else {
                missingId = R.id.iv_defi_coin
            }
            // Reached only when a lookup returned null; for example, if tv_defi_coin_amount is
            // missing, missingId was set to it just before that lookup, so getResourceName puts
            // its full resource name in the message.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        } else { // STATS
            // Any viewType other than COIN's lands here, unknown values included.
            val view = layoutInflater.inflate(R.layout.list_item_defi_coin_trending, parent, false)
            val iconView = ViewBindings.findChildViewById<android.view.View>(view, R.id.iv_defi_coin) as AppCompatImageView?
            if (iconView != null) {
                val labelView = ViewBindings.findChildViewById<android.view.View>(view, R.id.tv_defi_coin_name) as AppCompatTextView?
                if (labelView != null) {
                    val layout = view as ConstraintLayout
                    // This layout needs only the icon and name views.
                    val binding = IconLabelBinding(layout, iconView, labelView, 0)
                    return MultiTypeViewHolder2(binding, listener)
                }
            } else {
                missingId = R.id.iv_defi_coin
            }
            // If the label lookup failed, missingId still holds its starting value,
            // tv_defi_coin_name, which is the view that was missing.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
    }

    /**
     * The holder is cast to BaseViewHolder with an Any item type so the DefiCoinModel can be
     * passed in; a holder of another class makes this throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(getItem(position))
    }
}
