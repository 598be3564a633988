package adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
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

/**
 * Adapter for the portfolio header list with three row kinds: skeleton placeholder, header, and
 * any other type, which falls back to a detail card.
 */
class PortfolioHeaderAdapter(
    val onClick: (Any?) -> Any?,
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    /**
     * Backing list read directly by the adapter callbacks; changes need a matching adapter
     * notification.
     */
    val items = arrayListOf<ListItem>()

    override fun getItemCount(): Int = items.size


    /**
     * Unlike the open-orders adapter, an unknown itemType does not throw here; it is built as a
     * detail card row.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }


    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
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
                val view = inflater.inflate(2131559057, parent, false)
                // Id of the child view being looked up; reported if it is missing
                var missingId = 2131364399
                run {
                    // run exits early on the first missing view and missingId still holds its id
                    // for the error below.
                    val profitLoss1 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    missingId = 2131364401
                    val profitLoss2 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    // The root is cast before the last lookup, so a non-ConstraintLayout root
                    // throws ClassCastException even if that child exists.
                    val layout = view as ConstraintLayout
                    missingId = 2131365602
                    val text = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    // The trailing 22 is passed straight into the binding constructor as given.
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
                val view = inflater.inflate(2131559072, parent, false)
                // Id of the child view being looked up; reported if it is missing
                var missingId = 2131363436
                run {
                    val image1 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = 2131363437
                    val image2 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = 2131363438
                    val image3 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                    missingId = 2131365599
                    val text1 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365600
                    // Required to exist in the layout although it is not passed to the binding.
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365601
                    val text2 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365603
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365604
                    val text3 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365605
                    val text4 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365606
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365607
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365608
                    val text5 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365609
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365610
                    val text6 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365611
                    ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
                    missingId = 2131365612
                    val profitLoss1 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    missingId = 2131365613
                    val profitLoss2 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    missingId = 2131365614
                    val profitLoss3 = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
                    val layout = view as ConstraintLayout
                    val binding = DetailCardBinding(
                        layout, image1, image2, image3, text1, text2, text3, text4,
                        text5, text6, profitLoss1, profitLoss2, profitLoss3
                    )
                    return MultiTypeViewHolder(binding, onClick)
                }
                // Reached only after a failed lookup; missingId names the view that was absent.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }
}
