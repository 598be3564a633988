/*
 * Feeds a RecyclerView in one of two modes fixed by the constructor: mode 0 shows portfolio rows
 * plus a search row, and mode 1 shows analytics field rows. submitList replaces the whole backing
 * list and redraws every row. onCreateViewHolder inflates a layout for the mode and row type,
 * finds each required child by ID and wraps them in a PageBinding, throwing NullPointerException
 * with the resource name of the first missing ID. The callbacks are stored untyped and cast back
 * to the mode's type when holders are built, and the long-click callback doubles as the search
 * row's root callback, fired from onViewAttachedToWindow.
 */
package app.coins.ui

import app.placeholder.MultiTypeViewHolder
import app.viewmodel.ItemsListItemFieldsCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.view.View
import app.analytics.ListItem
import app.holders.BaseViewHolder
import app.portfolio4.SearchType
import app.portfolio4.limits.ManagePortfoliosCallback
import app.ui.binding.PageBinding
import app.ui.binding.SwitchableRootBinding
import com.fenmetix.crypto.search_bar.CSSearchView

class ManagePortfoliosAdapter : RecyclerView.Adapter<BaseViewHolder<*, Any>> {
    /**
     * Adapter mode, 0 or 1, set once by the constructor; it is not the per-row view type that
     * RecyclerView passes to onCreateViewHolder.
     */
    val viewType: Int
    /**
     * Both listeners are kept as bare function types so that either constructor can fill them; the
     * casts in onCreateViewHolder hold only because each constructor takes a single callback type.
     */
    val clickListener: Function1<*, *>
    val longClickListener: Function1<*, *>
    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    /** Shows [list] in place of the rows shown. */
    fun submitList(list: List<Any>) {
        items.clear()
        items.addAll(list)
        // Every row is rebound with no per-item change tracking, so callers must pass the complete
        // list each time.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = when (viewType) {
        // Mode 0 takes each row's type from its ListItem.itemType, so every item must be a
        // ListItem or the cast throws; mode 1 falls back to the base adapter, which gives 0 for
        // every row.
        0 -> (items[position] as ListItem).itemType
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {
        val inflater = LayoutInflater.from(parent.context)
        // Tests the adapter mode, not the row type, so in mode 1 every row gets the analytics
        // field layout whatever its type.
        if (this.viewType == 1) {
            val view = inflater.inflate(R.layout.item_analytics_field, parent, false)
            // missingId moves ahead of each lookup: if the first icon is found but the copy icon
            // is not, the thrown message names iv_item_analytics_field_copy.
            var missingId = R.id.iv_item_analytics_field
            val firstIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_item_analytics_field)
            if (firstIcon != null) {
                missingId = R.id.iv_item_analytics_field_copy
                val secondIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_item_analytics_field_copy)
                if (secondIcon != null) {
                    missingId = R.id.tv_item_analytics_field_title
                    val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_item_analytics_field_title)
                    if (titleView != null) {
                        missingId = R.id.tv_item_analytics_field_value
                        val profitLossView = ViewBindings.findChildViewById<ProfitLossTextView>(view, R.id.tv_item_analytics_field_value)
                        if (profitLossView != null) {
                            val binding = PageBinding(view as ConstraintLayout, firstIcon, secondIcon, titleView, profitLossView, 19)
                            // Both casts succeed only because mode 1 is built from
                            // ItemsListItemFieldsCallback values.
                            return MultiTypeViewHolder(
                                binding,
                                clickListener as ItemsListItemFieldsCallback,
                                longClickListener as ItemsListItemFieldsCallback,
                            )
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // In mode 0, a row whose type equals SearchType.SEARCH.type gets the search bar, and any
        // other type falls through to a portfolio row.
        if (viewType == SearchType.SEARCH.type) {
            val searchView = inflater.inflate(R.layout.layout_manage_portfolios_search, parent, false) ?: throw NullPointerException("rootView")
            // The long-click callback is handed over as the holder's root callback and is invoked
            // later from onViewAttachedToWindow, not from a click.
            return SearchViewHolder(
                SwitchableRootBinding(searchView as CSSearchView, 2),
                longClickListener as ManagePortfoliosCallback,
            )
        }
        val view = inflater.inflate(R.layout.item_manage_portfolios, parent, false)
        // Each child is looked up in turn so that the error names the first missing one.
        var missingId = R.id.iv_item_manage_portfolios
        val firstIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_item_manage_portfolios)
        if (firstIcon != null) {
            missingId = R.id.iv_item_manage_portfolios_delete
            val secondIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_item_manage_portfolios_delete)
            if (secondIcon != null) {
                missingId = R.id.tv_item_manage_portfolios_name
                val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_item_manage_portfolios_name)
                if (titleView != null) {
                    missingId = R.id.tv_item_manage_portfolios_address
                    val subtitleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_item_manage_portfolios_address)
                    if (subtitleView != null) {
                        val binding = PageBinding(view as ConstraintLayout, firstIcon, secondIcon, titleView, subtitleView, 3)
                        return MultiTypeViewHolder(binding, clickListener as ManagePortfoliosCallback)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<*, Any>) {
        when (viewType) {
            0 -> if (holder is SearchViewHolder) {
                // The search root must be a CSSearchView. A root without an ID gets a generated
                // one first, so the callback never receives View.NO_ID.
                val root = holder.binding.container as CSSearchView
                if (root.id == View.NO_ID) root.id = View.generateViewId()
                holder.onRootAttached?.invoke(root)
            }
            else -> super.onViewAttachedToWindow(holder)
        }
    }

    /**
     * Mode 0 handles portfolio management with a search row; the long-click callback also receives
     * the search bar root once it is attached.
     */
    constructor(
        clickListener: ManagePortfoliosCallback,
        longClickListener: ManagePortfoliosCallback,
    ) : super() {
        viewType = 0
        this.clickListener = clickListener
        this.longClickListener = longClickListener
    }

    /** Mode 1: every row is an analytics field (copy icon and row clicks). */
    constructor(
        clickListener: ItemsListItemFieldsCallback,
        longClickListener: ItemsListItemFieldsCallback,
    ) : super() {
        viewType = 1
        this.clickListener = clickListener
        this.longClickListener = longClickListener
    }
}
