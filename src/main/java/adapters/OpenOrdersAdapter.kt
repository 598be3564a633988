/*
 * Turns a list of open-order rows into RecyclerView views of two kinds: a placeholder skeleton and
 * a full open-order card. Callers fill the public items list. getItemViewType reads each item's
 * itemType, and onCreateViewHolder maps that number to a holder kind, so the type value stored on
 * an item decides which layout it gets. onBindViewHolder then hands the same item to whichever
 * holder was created. The onClick callback from the constructor goes only to the order-card
 * holders. Any itemType that matches neither kind makes view creation throw.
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
import databinding.OpenOrderBinding
import app.ui.binding.SkeletonBinding
import app.holders.BaseViewHolder
import app.analytics.ListItem
import app.portfolio.model.OpenOrderItemType as OpenOrdersItemType
import android.view.LayoutInflater
import app.placeholder.MultiTypeViewHolder
import app.placeholder.PlaceholderViewHolder

class OpenOrdersAdapter(val onClick: (Any?) -> Any?) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    /**
     * Read directly by getItemCount, getItemViewType and onBindViewHolder, and the adapter never
     * notifies itself. Whoever changes this list must call the matching notify method, or
     * RecyclerView can ask for positions that no longer exist.
     */
    val items = arrayListOf<ListItem>()

    override fun getItemCount(): Int = items.size


    override fun getItemViewType(position: Int): Int {
        // The value returned here arrives as viewType in onCreateViewHolder. An item whose
        // itemType is neither the SHIMMER nor the OPEN_ORDER value ends in the
        // IllegalArgumentException branch there.
        return items[position].itemType
    }


    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        // The holder was created for this position's view type, so skeleton items reach skeleton
        // holders and order items reach order holders, as long as items and the notify calls stay
        // in step.
        holder.bind(items[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {
        // R8's Inflaters outline: LayoutInflater.from(parent.context)
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            OpenOrdersItemType.SHIMMER.type -> {
                PlaceholderViewHolder(SkeletonBinding.inflate(inflater, parent))
            }

            OpenOrdersItemType.OPEN_ORDER.type -> {
                // Inflated with parent for layout parameters but not attached, because
                // RecyclerView adds the item view itself.
                val view = inflater.inflate(R.layout.item_portfolio_open_order, parent, false)
                // Id of the child view being looked up; reported if it is missing
                var missingId = R.id.ivFlippedOpenOrdersAmount
                // Each lookup sets missingId first and leaves this block with return@run on null,
                // so the throw below always names the first id not found. For example, if every
                // view is present except tvOpenOrdersDate, the block exits at that lookup and the
                // message carries that id's resource name. A view that exists but has another
                // class fails its cast with ClassCastException instead.
                run {
                    val image1 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = R.id.ivFlippedOpenOrdersAmountValue
                    val image2 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = R.id.ivOpenOrdersCoin
                    val image3 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = R.id.ivOpenOrdersPortfolioIcon
                    val image4 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = R.id.tvOpenOrdersAmount
                    val text1 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersAmountValue
                    val text2 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersAmountValueTitle
                    // Title views like this one are only checked for presence and are not passed
                    // to OpenOrderBinding. The stop-price title, by contrast, is kept as text8.
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersDate
                    val text3 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersDateTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersFilled
                    val text4 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersFilledTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersLimitPrice
                    val text5 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersPortfolioName
                    val text6 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersPortfolioTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersPrice
                    val text7 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersProfit
                    val profitLoss = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersStopPriceTitle
                    val text8 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersStopPriceValue
                    val text9 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersTotalTitle
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = R.id.tvOpenOrdersType
                    val text10 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    // The inflated root must be a ConstraintLayout, or this cast throws.
                    val layout = view as ConstraintLayout
                    // Arguments are positional and must match the OpenOrderBinding constructor, so
                    // reordering the lookups above without reordering here would hand views to the
                    // wrong fields.
                    val binding = OpenOrderBinding(
                        layout, image1, image2, image3, image4, text1, text2, text3, text4,
                        text5, text6, text7, profitLoss, text8, text9, text10
                    )
                    return MultiTypeViewHolder(binding, onClick)
                }
                // Reached only when a lookup returned null, since a complete set of views returns
                // from inside run.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> throw IllegalArgumentException("Provided type is not supported")
        }
    }
}
