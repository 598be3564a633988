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

/**
 * Adapter with a single row kind. Every row is bound by a TransactionViewHolder, and the three
 * callbacks are handed unchanged to each holder.
 */
class TransactionAdapter(
    private val onItemClick: (PortfolioItem) -> Unit,
    private val onItemLongClick: () -> Unit,
    private val onItemSwipe: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are read by position. Code that changes this list directly must notify the adapter
     * itself, since nothing here does.
     */
    val items = arrayListOf<PortfolioItem>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holderCommon: RecyclerView.ViewHolder, position: Int) {
        (holderCommon as TransactionViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Required children are looked up in layout order; a missing one is reported by its resource name.
        fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.profit_item,
            parent, false
        )
        // This child is only checked for presence; a null result throws before any binding is
        // built.
        ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362568) ?: throw missingView(view, 2131362568)
        val list = ViewBindings.findChildViewById<RecyclerView>(view, 2131364691) ?: throw missingView(view, 2131364691)
        // The lookups that follow search inside this child, so it must be found first, and missing
        // ids are reported against it.
        val details = ViewBindings.findChildViewById<View>(view, 2131365088) ?: throw missingView(view, 2131365088)

        val icon1 = ViewBindings.findChildViewById<AppCompatImageView>(details, 2131363538) ?: throw missingView(details, 2131363538)
        val icon2 = ViewBindings.findChildViewById<AppCompatImageView>(details, 2131363539) ?: throw missingView(details, 2131363539)
        val icon3 = ViewBindings.findChildViewById<AppCompatImageView>(details, 2131363541) ?: throw missingView(details, 2131363541)
        val icon4 = ViewBindings.findChildViewById<AppCompatImageView>(details, 2131363542) ?: throw missingView(details, 2131363542)
        val icon5 = ViewBindings.findChildViewById<AppCompatImageView>(details, 2131363543) ?: throw missingView(details, 2131363543)
        val icon6 = ViewBindings.findChildViewById<AppCompatImageView>(details, 2131363544) ?: throw missingView(details, 2131363544)
        val content = ViewBindings.findChildViewById<ConstraintLayout>(details, 2131364051) ?: throw missingView(details, 2131364051)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(details, 2131364424) ?: throw missingView(details, 2131364424)
        val text1 = ViewBindings.findChildViewById<AppCompatTextView>(details, 2131365812) ?: throw missingView(details, 2131365812)
        val text2 = ViewBindings.findChildViewById<AppCompatTextView>(details, 2131365815) ?: throw missingView(details, 2131365815)
        val text3 = ViewBindings.findChildViewById<AppCompatTextView>(details, 2131365841) ?: throw missingView(details, 2131365841)
        val profitLoss = ViewBindings.findChildViewById<ProfitLossTextView>(details, 2131365842) ?: throw missingView(details, 2131365842)
        val text4 = ViewBindings.findChildViewById<AppCompatTextView>(details, 2131365843) ?: throw missingView(details, 2131365843)
        val text5 = ViewBindings.findChildViewById<AppCompatTextView>(details, 2131365844) ?: throw missingView(details, 2131365844)

        // The child's root must be a ConstraintLayout; any other type throws ClassCastException
        // here.
        val detailsBinding = ItemDetailsBinding(
            details as ConstraintLayout, icon1, icon2, icon3, icon4, icon5, icon6,
            content, progressBar, text1, text2, text3, profitLoss, text4, text5
        )
        val binding = ProfitItemBinding(view as ConstraintLayout, list, detailsBinding, 18)
        return TransactionViewHolder(
            binding,
            onItemClick,
            onItemLongClick,
            onItemSwipe
        )
    }
}
