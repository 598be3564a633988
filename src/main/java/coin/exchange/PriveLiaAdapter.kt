/*
 * Backs the exchange-pair picker list: each ListItem's itemType is used as the view type and picks
 * one of three holders, a search bar, a header or a pair row. The search holder gets
 * searchListener and pair rows get itemListener. The adapter never fills items itself;
 * PriveLiaCallback kind 3 replaces its contents and sends the change notifications. When the
 * search row attaches to the window, its CSSearchView is given an id if it has none and is then
 * handed to the holder's presenter.
 */
package coin.exchange

import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.search.SearchViewState
import app.analytics.ListItem
import app.privelia.PriveLiaItemType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import app.ui.binding.EmptyStateBinding
import app.ui.binding.IconTextRowBinding
import app.ui.binding.ListItemBinding
import com.fenmetix.crypto.search_bar.CSSearchView
import androidx.viewbinding.ViewBindings

class PriveLiaAdapter(
    private val itemListener: PriveLiaCallback,
    private val searchListener: PriveLiaCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable, with no copy made: whoever changes it must notify the adapter
     * afterwards, or the RecyclerView's count drifts from items.size.
     */
    val items = ArrayList<ListItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the Search and Header type values get their own holders; any other value, including
        // an unknown one, is built as a pair row in onCreateViewHolder.
        return items[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast assumes every holder made below is a BaseViewHolder, and the ListItem
        // is handed over as it is.
        val item = items[position]
        (holder as BaseViewHolder<*, Any>).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            PriveLiaItemType.Search.type -> {
                // The layout's root must itself be a CSSearchView, because the cast below throws
                // otherwise; the same view is passed as both root and secondary view of the
                // binding.
                val view = inflater.inflate(R.layout.item_search_bar_exchange_pair, parent, false)
                    ?: throw NullPointerException("rootView")
                val searchView = view as CSSearchView
                val binding = EmptyStateBinding(searchView, searchView, 12)
                SearchViewState(binding, searchListener)
            }
            PriveLiaItemType.Header.type -> {
                val binding = ListItemBinding.inflate(inflater, parent)
                MultiTypeViewHolder(binding, 8)
            }
            else -> {
                // The pair row needs all three child ids to be present; a missing one throws
                // missingId's NullPointerException, which names the resource, instead of binding a
                // partial row.
                val view = inflater.inflate(R.layout.item_exchange_pair, parent, false)
                val icon = ViewBindings.findChildViewById<View>(view, R.id.iv_item_prive_lia_check) as AppCompatImageView?
                    ?: throw missingId(view, R.id.iv_item_prive_lia_check)
                val title = ViewBindings.findChildViewById<View>(view, R.id.tv_item_prive_lia_title) as AppCompatTextView?
                    ?: throw missingId(view, R.id.tv_item_prive_lia_title)
                val subtitle = ViewBindings.findChildViewById<View>(view, R.id.tv_item_prive_lia_subtitle) as AppCompatTextView?
                    ?: throw missingId(view, R.id.tv_item_prive_lia_subtitle)
                val binding = IconTextRowBinding(view as ConstraintLayout, icon, title, subtitle, 1)
                MultiTypeViewHolder2(binding, itemListener)
            }
        }
    }

    /**
     * This runs on every attach, including when a recycled search holder comes back, so the steps
     * below must tolerate repeats.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as BaseViewHolder<*, *>).apply {
            if (this is SearchViewState) {
                presenter.run {
                    // An id is generated only while the view still has NO_ID, so a later attach
                    // keeps the id it was given the first time.
                    if ((rootLayout as CSSearchView).id == View.NO_ID) {
                        rootLayout.id = View.generateViewId()
                    }
                    // With the binding built in onCreateViewHolder, secondaryView is the same
                    // CSSearchView as rootLayout.
                    searchViewInit(secondaryView as CSSearchView)
                }
            }
        }
    }
}

