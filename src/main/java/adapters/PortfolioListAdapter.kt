/*
 * Shows a flat list of transfer rows, each built from item_transaction_transfer and bound by a
 * TransactionDetailsViewHolder. That holder also receives the row-tap and edit-tap callbacks. With
 * no getItemViewType override every position shares one view type, so onCreateViewHolder ignores
 * viewType and always takes the same lookup path.
 */
package adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.UnderlinedTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.google.android.material.imageview.ShapeableImageView
import androidx.viewbinding.ViewBindings
import app.format.PortfolioHelpers
import app.peltedor.ui2.StoryViewBinding
import app.placeholder.TransactionDetailsViewHolder

class PortfolioListAdapter(
    val onItemClick: (Any) -> Unit,
    val onEditClick: (Any) -> Unit
) : RecyclerView.Adapter<TransactionDetailsViewHolder>() {

    /**
     * Backing list read directly by getItemCount and onBindViewHolder; changes need a matching
     * adapter notification.
     */
    // the rows are TransferItemModel (the details handler fills it with a transaction's transfers), no ListItem
    val items = arrayListOf<Any>()

    override fun getItemCount(): Int = items.size


    override fun onBindViewHolder(holder: TransactionDetailsViewHolder, position: Int) {
        // The element is passed as Any. The holder must cope with whatever the list holds, since
        // nothing here checks the type.
        holder.bind(items[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionDetailsViewHolder {
        // PortfolioHelpers.inflateView is an extension of the parent
        val view = with(PortfolioHelpers) { parent.inflateView(R.layout.item_transaction_transfer, parent, false) }
        // Id of the child view being looked up; reported if it is missing
        var missingId = R.id.transfer_coin_icon
        // missingId is set before each lookup, and a null result leaves the block. The exception
        // below therefore names the first absent child, for example transfer_edit if both icon
        // views exist but the edit view does not.
        run {
            val image = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.transfer_nft_icon
            val shapeableImage = ViewBindings.findChildViewById(view, missingId) as ShapeableImageView? ?: return@run
            missingId = R.id.transfer_edit
            // The edit control must be an UnderlinedTextView and the count a ProfitLossTextView. A
            // view of another class here fails the cast instead of reaching the missing-view
            // exception.
            val underlinedText = ViewBindings.findChildViewById(view, missingId) as UnderlinedTextView? ?: return@run
            missingId = R.id.transfer_count
            val profitLoss = ViewBindings.findChildViewById(view, missingId) as ProfitLossTextView? ?: return@run
            missingId = R.id.transfer_name
            val text1 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.transfer_total_worth
            val text2 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.transfer_type
            val text3 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            val layout = view as ConstraintLayout
            // StoryViewBinding takes the views positionally in lookup order, with the root first
            // as a plain View. onItemClick and onEditClick must stay in the holder's parameter
            // order.
            return TransactionDetailsViewHolder(
                StoryViewBinding(
                    layout as android.view.View, image, shapeableImage, underlinedText, profitLoss, text1, text2, text3, 12
                ),
                onItemClick, onEditClick
            )
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }
}
