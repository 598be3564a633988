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

/**
 * Multi-type adapter: each ListItem's itemType selects one of five layouts, and each callback goes
 * only to the holder that uses it.
 */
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
     * Private, so setItems is the only way to change the rows.
     */
    private val items = arrayListOf<ListItem>()

    /**
     * Replaces the whole list, and an empty list clears the adapter. notifyDataSetChanged rebinds
     * every row without item animations.
     */
    fun setItems(newItems: List<ListItem>) {
        items.run {
            clear()
            addAll(newItems)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Must be one of the five types handled below; anything else makes creation throw
     * IllegalArgumentException.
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

        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PortfolioItemType.HISTORY_ITEM.type -> {
                val view = inflater.inflate(
                    R.layout.dual_list_view,
                    parent,
                    false
                ) ?: throw NullPointerException("rootView")
                // The root of dual_list_view is itself the RecyclerView, passed as both root and
                // list.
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
                // Ids looked up without keeping the result only have to exist; a missing one
                // throws before the binding is built.
                val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363220) ?: throw missingView(view, 2131363220)
                val firstProfitLoss = ViewBindings.findChildViewById<ProfitLossTextView>(view, 2131363784) ?: throw missingView(view, 2131363784)
                val secondProfitLoss = ViewBindings.findChildViewById<ProfitLossTextView>(view, 2131363785) ?: throw missingView(view, 2131363785)
                ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363786) ?: throw missingView(view, 2131363786)
                ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363967) ?: throw missingView(view, 2131363967)
                val firstField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, 2131365039) ?: throw missingView(view, 2131365039)
                val secondField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, 2131365040) ?: throw missingView(view, 2131365040)
                val thirdField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, 2131365041) ?: throw missingView(view, 2131365041)
                val fourthField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, 2131365042) ?: throw missingView(view, 2131365042)
                val fifthField = ViewBindings.findChildViewById<TransactionHoldingsHeaderField>(view, 2131365043) ?: throw missingView(view, 2131365043)
                val firstLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365186) ?: throw missingView(view, 2131365186)
                ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365187) ?: throw missingView(view, 2131365187)
                val secondLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131365188) ?: throw missingView(view, 2131365188)
                // The holdings header is the only holder given the edit, delete and details
                // callbacks.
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
            PortfolioItemType.ITEM_SHIMMER.type -> {
                val view = inflater.inflate(R.layout.holder_loading_item, parent, false)
                // None of these children are kept. The lookups only require the layout to contain
                // them, and LoadingItemBinding receives just the root.
                ViewBindings.findChildViewById<View>(view, 2131364808) ?: throw missingView(view, 2131364808)
                ViewBindings.findChildViewById<View>(view, 2131365841) ?: throw missingView(view, 2131365841)
                ViewBindings.findChildViewById<View>(view, 2131365842) ?: throw missingView(view, 2131365842)
                ViewBindings.findChildViewById<View>(view, 2131365844) ?: throw missingView(view, 2131365844)
                PlaceholderViewHolder(
                    LoadingItemBinding(view as LinearLayoutCompat, 3)
                )
            }
            else -> throw IllegalArgumentException()
        }
    }
}
