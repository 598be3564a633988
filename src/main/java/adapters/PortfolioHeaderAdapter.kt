/*
 * Builds RecyclerView rows for an open-positions list: a placeholder skeleton, one header layout
 * with two profit figures and a count, and a position card for every other view type.
 * getItemViewType exposes each item's itemType, onCreateViewHolder picks a layout from it, and
 * onBindViewHolder passes the item to the resulting holder. Each non-skeleton branch inflates a
 * layout and then runs a chain of child-view lookups. The chain either produces a binding and
 * holder or throws an exception naming the first missing view. The onClick callback is handed to
 * the position-card holders.
 */
package adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import app.ui.binding.DetailCardBinding
import app.ui.binding.ScreenLayoutBinding
import app.ui.binding.SkeletonBinding
import app.holders.BaseViewHolder
import app.analytics.ListItem
import app.portfolio.model.OpenPositionsItemType as PortfolioHeaderItemType
import app.placeholder.MultiTypeViewHolder
import app.placeholder.PlaceholderViewHolder

class PortfolioHeaderAdapter(
    val onClick: (Any?) -> Any?,
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    /**
     * Read directly by getItemCount, getItemViewType and onBindViewHolder. Changes made by callers
     * need a matching notify call on this adapter.
     */
    val items = arrayListOf<ListItem>()

    override fun getItemCount(): Int = items.size


    override fun getItemViewType(position: Int): Int {
        // Becomes viewType in onCreateViewHolder, where only the SHIMMER and HEADER values of the
        // aliased item-type enum get layouts of their own.
        return items[position].itemType
    }


    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        // The holder receives the ListItem at this position unchanged and does its own binding.
        holder.bind(items[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {
        // R8's Inflaters outline: LayoutInflater.from(parent.context)
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            PortfolioHeaderItemType.SHIMMER.type -> {
                PlaceholderViewHolder(SkeletonBinding.inflate(inflater, parent))
            }

            PortfolioHeaderItemType.HEADER.type -> {
                // Inflated against parent for layout parameters but left unattached, since
                // RecyclerView attaches item views itself.
                val view = inflater.inflate(R.layout.item_portfolio_open_positions_header, parent, false)
                // Id of the child view being looked up; reported if it is missing
                var missingId = R.id.tvOpenPositionsHeaderProfit
                // missingId is switched before every lookup, and a null result jumps out with
                // return@run. If tvOpenPositionsHeaderPercent were absent, the profit lookup would
                // succeed, missingId would then hold the percent id, that lookup would return
                // null, and the exception would report the percent id.
                run {
                    val profitLoss1 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsHeaderPercent
                    val profitLoss2 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    // The cast depends only on the inflated root. A root that is not a
                    // ConstraintLayout therefore throws ClassCastException before the count view
                    // is even looked up.
                    val layout = view as ConstraintLayout
                    missingId = R.id.tvOpenPositionsHeaderCount
                    val text = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    // The constructor is positional, so profitLoss1 and profitLoss2 must stay in
                    // the profit-then-percent order they were looked up in.
                    val binding = ScreenLayoutBinding(layout, profitLoss1, profitLoss2, text, 22)
                    // R8's HeaderViewHolder here is the merged row holder whose kind 0 binds this header (MultiTypeViewHolder kind 0)
                    return MultiTypeViewHolder(binding, 0)
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> {
                // Any view type other than SHIMMER or HEADER reaches this branch, so a new item
                // type added to the list renders as a detail card unless it gets its own branch.
                // R8's PortfolioHelpers outline: inflate into the parent without attaching
                val view = inflater.inflate(R.layout.item_portfolio_open_position, parent, false)
                // Id of the child view being looked up; reported if it is missing
                var missingId = R.id.ivFlippedOpenPositionsAmount
                // Same missing-view scheme as the header branch, over eighteen lookups. The six
                // title views are only checked for presence and never reach DetailCardBinding.
                run {
                    val image1 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = R.id.ivFlippedOpenPositionsPnl
                    val image2 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = R.id.ivOpenPositionsCoin
                    val image3 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = R.id.tvOpenPositionsAmount
                    val text1 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsAmountTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsEntryPrice
                    val text2 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsEntryPriceTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsLiquidityPrice
                    val text3 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    // The margin value is looked up before the liquidity-price title, out of the
                    // name order. Only the argument order passed to DetailCardBinding matters,
                    // where this view lands as text4.
                    missingId = R.id.tvOpenPositionsMarginValue
                    val text4 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsLiquidityPriceTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsMarginTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsMarketPrice
                    val text5 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsMarketPriceTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsPair
                    val text6 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsPnlTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsPnl
                    val profitLoss1 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsProfitPercent
                    val profitLoss2 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    missingId = R.id.tvOpenPositionsSide
                    // The side label is also a ProfitLossTextView, so it is bound as profitLoss3
                    // rather than among the plain text views.
                    val profitLoss3 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    val layout = view as ConstraintLayout
                    val binding = DetailCardBinding(
                        layout, image1, image2, image3, text1, text2, text3, text4,
                        text5, text6, profitLoss1, profitLoss2, profitLoss3
                    )
                    // Unlike the header, the position-card holder is given onClick.
                    return MultiTypeViewHolder(binding, onClick)
                }
                // Reached only after some lookup returned null. getResourceName turns missingId
                // into its full resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }
}
