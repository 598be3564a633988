/*
 * Displays a transaction history list whose rows come in five view types: history rows, a holdings
 * summary header, date headers, a loading row and shimmer placeholders. setItems replaces the
 * whole list and refreshes every row. getItemViewType reads each item's itemType, and
 * onCreateViewHolder maps that type to a layout and a holder wired with the constructor's
 * callbacks. onBindViewHolder then passes the item to that holder's bind. An itemType that no
 * branch handles throws IllegalArgumentException when its holder is created.
 */
package adapters

import app.analytics.ListItem

import app.dispatch.EventDispatcher

import app.holders.BaseViewHolder

import app.placeholder.MultiTypeViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.placeholder.ItemHolder
import app.placeholder.PlaceholderViewHolder

import app.portfolio.model.PortfolioItemType

import app.ui.binding.AnimationBinding
import app.ui.binding.BarChartBinding
import app.ui.binding.DualListBinding
import app.ui.binding.LoadingItemBinding
import app.ui.binding.TextItemBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel as PortfolioItem

class HistoryCallbacks(
    private val appearDetectorCallback: (PortfolioItem) -> Unit,
    private val refreshCallback: EventDispatcher,
    private val onProfitLossClicked: () -> Unit,
    private val onRealProfitLossClicked: () -> Unit,
    private val onQuantityClicked: () -> Unit,
    private val onHoldingsClicked: () -> Unit,
    /**
     * A transaction's wallet address tapped (onFilterClicked; DispatchingAction 16 hands it to the rows as a String).
     */
    private val onFilterClicked: (address: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list. setItems copies the caller's elements into it, so later changes
     * to the caller's list do not appear until setItems runs again.
     */
    private val items = arrayListOf<ListItem>()

    fun setItems(newItems: List<ListItem>) {
        items.run {
            clear()
            addAll(newItems)
        }
        // This is a full refresh: every visible row is rebound, with no per-item change animation.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Each itemType must equal one of the PortfolioItemType values handled in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Required children are looked up in layout order; a missing one is reported by its resource name.
        fun missingView(root: View, id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Every branch reuses this one inflater except LOADING, which builds its own from the
        // parent's context.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PortfolioItemType.HISTORY_ITEM.type -> {
                val view = inflater.inflate(
                    R.layout.dual_list_view,
                    parent,
                    false
                ) ?: throw NullPointerException("rootView")
                // The dual_list_view root must itself be a RecyclerView, and it fills both view
                // slots of DualListBinding. The callbacks are cast to (Any?) -> Unit. Generics are
                // erased, so the cast always succeeds, and a value that is not a TransactionModel
                // (or, for onFilterClicked, not a String) throws ClassCastException only when the
                // callback runs.
                val list = view as RecyclerView
                // History rows get the item click, the history action and onFilterClicked, which
                // receives a showMore flag.
                @Suppress("UNCHECKED_CAST")
                ItemHolder(
                    DualListBinding(list, list, 3),
                    appearDetectorCallback as (Any?) -> Unit,
                    onProfitLossClicked,
                    onFilterClicked as (Any?) -> Unit
                )
            }
            PortfolioItemType.HOLDINGS_HEADER.type -> {
                val view = inflater.inflate(
                    R.layout.barchart_item,
                    parent,
                    false
                )
                // Ten children are looked up in barchart_item. Any absent one throws from
                // missingView with its resource name before a holder is built.
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_coin_holdings_pl_info) ?: throw missingView(view, R.id.iv_coin_holdings_pl_info)
                val firstProfitLoss = ViewBindings.findChildViewById<ProfitLossTextView>(view, R.id.label_holdings_profit) ?: throw missingView(view, R.id.label_holdings_profit)
                val secondProfitLoss = ViewBindings.findChildViewById<ProfitLossTextView>(view, R.id.label_holdings_profit_percent) ?: throw missingView(view, R.id.label_holdings_profit_percent)
                // This title, layout_coin_holdings_pl and tv_coin_holdings_title are only checked
                // for presence; their references are not passed to BarChartBinding.
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.label_holdings_profit_title) ?: throw missingView(view, R.id.label_holdings_profit_title)
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_coin_holdings_pl) ?: throw missingView(view, R.id.layout_coin_holdings_pl)
                val firstField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, R.id.holdings_field_average_buy) ?: throw missingView(view, R.id.holdings_field_average_buy)
                val secondField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, R.id.holdings_field_average_sell) ?: throw missingView(view, R.id.holdings_field_average_sell)
                val thirdField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, R.id.holdings_field_fee) ?: throw missingView(view, R.id.holdings_field_fee)
                val fourthField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, R.id.holdings_field_total_cost) ?: throw missingView(view, R.id.holdings_field_total_cost)
                val fifthField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, R.id.holdings_field_transaction_count) ?: throw missingView(view, R.id.holdings_field_transaction_count)
                val firstLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_coin_holdings_pl_value) ?: throw missingView(view, R.id.tv_coin_holdings_pl_value)
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_coin_holdings_title) ?: throw missingView(view, R.id.tv_coin_holdings_title)
                val secondLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_coin_holdings_symbol) ?: throw missingView(view, R.id.tv_coin_holdings_symbol)
                // The root must be a FrameLayout. The three callbacks go in positionally as real
                // profit/loss, quantity and then holdings.
                ItemHolder(
                    BarChartBinding(
                        view as FrameLayout, icon, firstProfitLoss, secondProfitLoss,
                        firstField, secondField, thirdField, fourthField, fifthField,
                        firstLabel, secondLabel
                    ),
                    onRealProfitLossClicked,
                    onQuantityClicked,
                    onHoldingsClicked
                )
            }
            PortfolioItemType.DATE.type -> {
                // text_item in this build is the receive tooltip's layout (a ConstraintLayout): the date
                // row has its own
                val view = inflater.inflate(
                    R.layout.history_date_item,
                    parent,
                    false
                ) ?: throw NullPointerException("rootView")
                // The inflated history_date_item root is cast directly, so it must be an
                // AppCompatTextView.
                MultiTypeViewHolder(
                    TextItemBinding(view as AppCompatTextView, 1),
                    3
                )
            }
            // The loading row is inflated through its binding's inflate and is the only holder
            // given refreshCallback.
            PortfolioItemType.LOADING.type -> MultiTypeViewHolder2(
                AnimationBinding.inflate(LayoutInflater.from(parent.context), parent),
                refreshCallback,
                2
            )
            // The shimmer placeholder checks four children only for presence, and its root must be
            // a LinearLayoutCompat.
            PortfolioItemType.ITEM_SHIMMER.type -> {
                val view = inflater.inflate(R.layout.holder_loading_item, parent, false)
                ViewBindings.findChildViewById<View>(view, R.id.shimmer_loading_icon) ?: throw missingView(view, R.id.shimmer_loading_icon)
                ViewBindings.findChildViewById<View>(view, R.id.tv_transaction_price) ?: throw missingView(view, R.id.tv_transaction_price)
                ViewBindings.findChildViewById<View>(view, R.id.tv_transaction_profit_loss) ?: throw missingView(view, R.id.tv_transaction_profit_loss)
                ViewBindings.findChildViewById<View>(view, R.id.tv_transaction_type) ?: throw missingView(view, R.id.tv_transaction_type)
                PlaceholderViewHolder(
                    LoadingItemBinding(view as LinearLayoutCompat, 3)
                )
            }
            else -> throw IllegalArgumentException()
        }
    }
}
