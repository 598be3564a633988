/*
 * Shows transactions with a single row layout: each row pairs a nested RecyclerView with a details
 * panel built from fourteen child views, and the holder receives the click, long-click and swipe
 * callbacks. Callers fill the public items list directly and must notify the adapter themselves.
 * getItemViewType is not overridden, so every row shares one view type and one holder class.
 */
package adapters

import app.placeholder.TransactionViewHolder

import app.ui.binding.ItemDetailsBinding
import app.ui.binding.ProfitItemBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel as PortfolioItem

class TransactionAdapter(
    private val onItemClick: (PortfolioItem) -> Unit,
    private val onItemLongClick: () -> Unit,
    private val onItemSwipe: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onBindViewHolder reads this list by position, so it must not shrink without a matching
     * notify call, or binding can index past its end.
     */
    val items = arrayListOf<PortfolioItem>()

    override fun getItemCount(): Int = items.size

    /**
     * Every holder comes from onCreateViewHolder below, so the cast to TransactionViewHolder holds
     * for each row this adapter creates.
     */
    override fun onBindViewHolder(holderCommon: RecyclerView.ViewHolder, position: Int) {
        (holderCommon as TransactionViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Required children are looked up in layout order; a missing one is reported by its resource name.
        fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Lookups run at two levels: three children directly under the profit_item root, then the
        // rest inside the transaction_details view.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.profit_item,
            parent, false
        )
        // The container is only checked for presence; its reference is not kept.
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.container_transaction) ?: throw missingView(view, R.id.container_transaction)
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_transaction_nfts) ?: throw missingView(view, R.id.rv_transaction_nfts)
        val details = ViewBindings.findChildViewById<View>(view, R.id.transaction_details) ?: throw missingView(view, R.id.transaction_details)

        // From here the search starts at details, so these ids are resolved within that subtree,
        // and a missing one is named through the resources of details.
        val icon1 = ViewBindings.findChildViewById<AppCompatImageView>(details, R.id.iv_transaction_icon) ?: throw missingView(details, R.id.iv_transaction_icon)
        val icon2 = ViewBindings.findChildViewById<AppCompatImageView>(details, R.id.iv_transaction_info_icon) ?: throw missingView(details, R.id.iv_transaction_info_icon)
        val icon3 = ViewBindings.findChildViewById<AppCompatImageView>(details, R.id.iv_transaction_price_flipped) ?: throw missingView(details, R.id.iv_transaction_price_flipped)
        val icon4 = ViewBindings.findChildViewById<AppCompatImageView>(details, R.id.iv_transaction_profit_loss_flipped) ?: throw missingView(details, R.id.iv_transaction_profit_loss_flipped)
        val icon5 = ViewBindings.findChildViewById<AppCompatImageView>(details, R.id.iv_transaction_profit_loss_icon) ?: throw missingView(details, R.id.iv_transaction_profit_loss_icon)
        val icon6 = ViewBindings.findChildViewById<AppCompatImageView>(details, R.id.iv_transaction_sub_icon) ?: throw missingView(details, R.id.iv_transaction_sub_icon)
        val content = ViewBindings.findChildViewById<ConstraintLayout>(details, R.id.layout_transaction_content) ?: throw missingView(details, R.id.layout_transaction_content)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(details, R.id.progress_bar_transaction_pending) ?: throw missingView(details, R.id.progress_bar_transaction_pending)
        val text1 = ViewBindings.findChildViewById<AppCompatTextView>(details, R.id.tv_transaction_address) ?: throw missingView(details, R.id.tv_transaction_address)
        val text2 = ViewBindings.findChildViewById<AppCompatTextView>(details, R.id.tv_transaction_coin_symbol) ?: throw missingView(details, R.id.tv_transaction_coin_symbol)
        val text3 = ViewBindings.findChildViewById<AppCompatTextView>(details, R.id.tv_transaction_price) ?: throw missingView(details, R.id.tv_transaction_price)
        val profitLoss = ViewBindings.findChildViewById<ProfitLossTextView>(details, R.id.tv_transaction_profit_loss) ?: throw missingView(details, R.id.tv_transaction_profit_loss)
        val text4 = ViewBindings.findChildViewById<AppCompatTextView>(details, R.id.tv_transaction_sub_placeholder) ?: throw missingView(details, R.id.tv_transaction_sub_placeholder)
        val text5 = ViewBindings.findChildViewById<AppCompatTextView>(details, R.id.tv_transaction_type) ?: throw missingView(details, R.id.tv_transaction_type)

        // details must be a ConstraintLayout. The views are passed to ItemDetailsBinding
        // positionally, in the order they were looked up above.
        val detailsBinding = ItemDetailsBinding(
            details as ConstraintLayout, icon1, icon2, icon3, icon4, icon5, icon6,
            content, progressBar, text1, text2, text3, profitLoss, text4, text5
        )
        // The outer binding takes the root, which must be a ConstraintLayout, along with the
        // nested list and the details binding.
        val binding = ProfitItemBinding(view as ConstraintLayout, list, detailsBinding, 18)
        return TransactionViewHolder(
            binding,
            onItemClick,
            onItemLongClick,
            onItemSwipe
        )
    }
}
