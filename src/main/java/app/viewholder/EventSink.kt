/*
 * Adapts one RecyclerView list to several row layouts, with the constructor's kind choosing which
 * layout is inflated, which view holder wraps it and how the stored listener is cast. Rows come
 * from the shared items list, which setItems replaces wholesale or which callers fill directly
 * before notifying. For kind 0, each ExchangeItem's type doubles as the view type, so title rows
 * and exchange rows get different holders. Kinds 1 to 4 use one layout each: they look up every
 * required child, throw naming the first one missing, then hand the binding and listener to a
 * holder that onBindViewHolder later feeds the item at each position.
 */
package app.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.home.view.CategoriesCoinListHandler
import app.list.TalteDexViewHolder
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.util.widgets.ColoredTextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.portfolio.ui.PortfolioReceiveCallback
import app.portfolio.ui.SelectReceiveCoinCallback
import app.portfolio.ui.SelectReceiveNetworkCallback
import app.ui.binding.DualTextBinding
import app.ui.binding.IconLabelBinding
import app.ui.binding.PageBinding
import app.util.CommonUtils
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

/**
 * kind fixes the row layout and how listener is cast. Each public constructor pairs one kind with
 * its listener type, so the casts in onCreateViewHolder and onBindViewHolder hold. The no-argument
 * constructor is kind 0 and starts with a null listener. (Kind 0 is the transfer exchange picker's rows;
 * kinds 2 to 4 the receive flow's coin, network and additional field rows; kind 1, a
 * category's coin rows, is compile-only: nothing constructs it.)
 */
class EventSink private constructor(val kind: Int, var listener: Function1<*, *>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    constructor() : this(0, null)
    constructor(listener: CategoriesCoinListHandler) : this(1, listener)
    constructor(listener: SelectReceiveCoinCallback) : this(2, listener)
    constructor(listener: SelectReceiveNetworkCallback) : this(3, listener)
    constructor(listener: PortfolioReceiveCallback) : this(4, listener)

    /**
     * Returns null rather than throwing when no view with that id is found, so each branch below
     * can test the required views one at a time.
     */
    private fun findChild(view: View, id: Int): View? = ViewBindings.findChildViewById(view, id)

    /**
     * Shared row data; kind 0 expects ExchangeItem entries, and code that fills it directly must
     * call a notify method itself, since only setItems notifies.
     */
    val items = arrayListOf<Any>()

    /**
     * Copies the entries in, so later additions or removals on the caller's list do not reach the
     * adapter; an empty list clears all rows.
     */
    fun setItems(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Every kind counts the same list, so the count is always items.size.
     */
    override fun getItemCount(): Int {
        return when(kind) {
            else -> items.size
        }
    }

    /**
     * Only kind 0 varies view types: an item with type 1 selects TitleViewHolder in
     * onCreateViewHolder, and any other type selects a text row. The other kinds fall back to
     * RecyclerView's default of 0, so their viewType goes unused. A non-ExchangeItem in kind 0
     * throws ClassCastException here.
     */
    override fun getItemViewType(position: Int): Int {
        return when(kind) {
            0 -> (items.get(position) as ExchangeItem).type
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(kind) {
            1 -> {
                // (PortfolioHelpers.inflateLayout, in no file: inflated as the other kinds are)
                val view = CommonUtils.inflaterFor("parent", parent).inflate(2131558987, parent, false)
                var missingId = R.id.achieve_coin_row
                // The two Guideline lookups only check that those views exist; neither is passed
                // to the binding.
                if (findChild(view, R.id.achieve_coin_row) as Guideline? != null) {
                    missingId = 2131362935
                    if (findChild(view, 2131362935) as Guideline? != null) {
                        missingId = 2131363218
                        val image = findChild(view, 2131363218) as AppCompatImageView?
                        if (image != null) {
                            missingId = 2131365479
                            val coloredLabel = findChild(view, 2131365479) as ColoredTextView?
                            if (coloredLabel != null) {
                                missingId = 2131365508
                                val label = findChild(view, 2131365508) as AppCompatTextView?
                                if (label != null) {
                                    missingId = 2131365699
                                    val profitLoss = findChild(view, 2131365699) as ProfitLossTextView?
                                    if (profitLoss != null) {
                                        missingId = 2131365700
                                        val secondProfitLoss = findChild(view, 2131365700) as ProfitLossTextView?
                                        if (secondProfitLoss != null) {
                                            missingId = 2131365719
                                            val secondLabel = findChild(view, 2131365719) as AppCompatTextView?
                                            if (secondLabel != null) {
                                                // (coloredLabel as View: the binding's constructor with secondaryView as View)
                                                val binding = DashboardBinding2(view as ConstraintLayout, image, coloredLabel as View, label,
                                                        profitLoss, secondProfitLoss, secondLabel, 10)
                                                // The cast holds because only the
                                                // CategoriesCoinListHandler constructor yields kind
                                                // 1.
                                                return TalteDexViewHolder(binding, listener as CategoriesCoinListHandler)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup in the chain returned null; getResourceName turns
                // missingId into a readable resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> {
                val view = CommonUtils.inflaterFor("parent", parent).inflate(R.layout.item_receive_coin, parent, false)
                // missingId is advanced before each lookup, so the exception names exactly the
                // view that failed. For example, if tvReceiveCoinRowAvailable is absent, missingId
                // already holds its id when the chain stops.
                var missingId = R.id.ivReceiveCoinRowIcon
                val image = findChild(view, R.id.ivReceiveCoinRowIcon) as ImageView?
                if (image != null) {
                    missingId = R.id.tvReceiveCoinRowName
                    val firstLabel = findChild(view, R.id.tvReceiveCoinRowName) as TextView?
                    if (firstLabel != null) {
                        missingId = R.id.tvReceiveCoinRowAvailable
                        val secondLabel = findChild(view, R.id.tvReceiveCoinRowAvailable) as TextView?
                        if (secondLabel != null) {
                            missingId = R.id.tvReceiveCoinRowAmount
                            val thirdLabel = findChild(view, R.id.tvReceiveCoinRowAmount) as TextView?
                            if (thirdLabel != null) {
                                // view is cast to ConstraintLayout, so the layout's root must be
                                // one, or this throws ClassCastException.
                                val binding = PageBinding(view as ConstraintLayout, image, firstLabel, secondLabel, thirdLabel, 14)
                                return MultiTypeViewHolder2(binding, listener as SelectReceiveCoinCallback)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> {
                val view = CommonUtils.inflaterFor("parent", parent).inflate(R.layout.item_receive_network, parent, false)
                var missingId = R.id.ivReceiveNetworkRowIcon
                val image = findChild(view, R.id.ivReceiveNetworkRowIcon) as AppCompatImageView?
                if (image != null) {
                    missingId = R.id.tvReceiveNetworkRowName
                    val label = findChild(view, R.id.tvReceiveNetworkRowName) as AppCompatTextView?
                    if (label != null) {
                        // (databinding.IconTextBinding, in no file: the built IconLabelBinding holds the same icon and label)
                        val binding = IconLabelBinding(view as ConstraintLayout, image, label, 2)
                        return MultiTypeViewHolder2(binding, listener as SelectReceiveNetworkCallback)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            4 -> {
                val view = CommonUtils.inflaterFor("parent", parent).inflate(R.layout.item_receive_additional_field, parent, false)
                var missingId = R.id.tvReceiveAdditionalFieldName
                val firstLabel = findChild(view, R.id.tvReceiveAdditionalFieldName) as AppCompatTextView?
                if (firstLabel != null) {
                    missingId = R.id.tvReceiveAdditionalFieldValue
                    val secondLabel = findChild(view, R.id.tvReceiveAdditionalFieldValue) as AppCompatTextView?
                    if (secondLabel != null) {
                        val binding = DualTextBinding(view as ConstraintLayout, firstLabel, secondLabel, 2)
                        return MultiTypeViewHolder2(binding, listener as PortfolioReceiveCallback)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                if (viewType == 1) {
                    // viewType 1 is a group title row; any other value, including the exchange
                    // rows' type 2, gets the plain text row.
                    TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_identity_title, parent, false))
                } else {
                    TextOnlyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_list, parent, false))
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(kind) {
            // Kinds 2 to 4 pass the raw item to the holder's bind, which relies on the holder made
            // for these kinds being a BaseViewHolder.
            2, 3, 4 -> (holder as BaseViewHolder<*, Any>).bind(items.get(position))
            1 -> (holder as TalteDexViewHolder).bind(items.get(position))
            0 -> {
                // The holder's class, not the item, picks the branch; onCreateViewHolder built the
                // holder from the same ExchangeItem.type, so the two agree.
                if (holder is TitleViewHolder) {
                    holder.titleView.text = (items.get(position) as ExchangeItem).title
                } else if (holder is TextOnlyViewHolder) {
                    val item = items.get(position) as ExchangeItem
                    holder.label.text = item.exchange
                    // The click lambda reads holder.onClick at tap time, so the assignment on the
                    // next line still takes effect, and a tap with a null listener does nothing.
                    // It passes the exchange of the item bound at this moment.
                    holder.itemView.setOnClickListener { holder.onClick?.invoke(item.exchange) }
                    // listener is null after the no-argument constructor until it is set.
                    holder.onClick = listener as ((String) -> Unit)?
                }
            }
        }
    }
}
