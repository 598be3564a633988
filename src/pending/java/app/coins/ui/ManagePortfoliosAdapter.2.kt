package app.coins.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.holders.BaseViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.portfolio4.limits.ManagePortfoliosCallback
import app.ui.binding.StatsBinding
import app.ui.binding.SwitchableRootBinding
import app.util.ItemType
import app.viewmodel.ItemsListItemFieldsCallback
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

// The rest of ManagePortfoliosAdapter: mode 1 (ItemsListItemFieldsCallback rows, MultiTypeViewHolder2)
// and mode 0's search row (SearchViewHolder: SearchSortOrder, ItemType; its CSSearchView callback,
// ManagePortfoliosCallback 1, in ManagePortfoliosCallback.2.kt). Move them back into
// ManagePortfoliosAdapter when those classes compile, then delete this file.
class ManagePortfoliosAdapter : RecyclerView.Adapter<BaseViewHolder> {

    constructor(
        clickListener: ItemsListItemFieldsCallback,
        longClickListener: ItemsListItemFieldsCallback,
    ) : super() {
        viewType = 1
        this.clickListener = clickListener
        this.longClickListener = longClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (this.viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                // In mode 0, every row type except ItemType.SEARCH gets the same page layout.
                if (viewType != ItemType.SEARCH.type) {
                    // (the portfolio row: in ManagePortfoliosAdapter)
                }
                // The search row's root must be a CSSearchView, and the cast fails if it is not.
                // Its holder gets longClickListener as its root callback.
                val searchView = inflater.inflate(2131559030, parent, false) ?: throw NullPointerException("rootView")
                return SearchViewHolder(
                    SwitchableRootBinding(searchView as CSSearchView, 2),
                    longClickListener as ManagePortfoliosCallback,
                )
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558976, parent, false)
                // Children are looked up in the same order as in mode 0, so the
                // NullPointerException names the first one missing.
                var missingId = 2131363331
                val firstIcon = com.google.android.play.core.appupdate.b_2.r(view, 2131363331) as AppCompatImageView?
                if (firstIcon != null) {
                    missingId = 2131363332
                    val secondIcon = com.google.android.play.core.appupdate.b_2.r(view, 2131363332) as AppCompatImageView?
                    if (secondIcon != null) {
                        missingId = 2131365448
                        val titleView = com.google.android.play.core.appupdate.b_2.r(view, 2131365448) as AppCompatTextView?
                        if (titleView != null) {
                            missingId = 2131365449
                            val profitLossView = com.google.android.play.core.appupdate.b_2.r(view, 2131365449) as ProfitLossTextView?
                            if (profitLossView != null) {
                                val binding = StatsBinding(view as ConstraintLayout, firstIcon, secondIcon, titleView, profitLossView, 19)
                                return MultiTypeViewHolder2(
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
        }
    }

    /**
     * In mode 0, a search row's root gets an id before its callback runs, so the callback never
     * sees View.NO_ID. Other holders in mode 0 get no work here.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        when (viewType) {
            0 -> if (holder is SearchViewHolder) {
                val root = holder.binding.view as CSSearchView
                if (root.id == View.NO_ID) root.id = View.generateViewId()
                holder.onRootAttached?.invoke(root)
            }
            else -> super.onViewAttachedToWindow(holder)
        }
    }
}
