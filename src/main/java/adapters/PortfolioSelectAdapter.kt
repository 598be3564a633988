/*
 * Builds rows for a portfolio selection list: a search-and-sort bar when an item's itemType equals
 * ItemType.SEARCH, and a portfolio card for every other type. The constructor's handlers are split
 * between the two holders. onPortfolioToggle and onCoinClick go to the search bar, while the
 * click, select, remove and long-click handlers go to the card. onViewAttachedToWindow adds a step
 * after creation and binding. Each time a search-bar holder is attached, it makes sure the root
 * has an id and then hands the search view to the holder's onSortClick.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView
import androidx.viewbinding.ViewBindings
import app.ui.binding.ScreenFormBinding
import app.ui.binding.SwitchLayoutBinding
import app.holders.BaseViewHolder
import selection.ItemType
import app.analytics.ListItem
import app.util.view.InflaterUtils
import app.portfolio.ui.PortfolioSelectionHandler
import app.portfolio.ui.PortfolioSelectionMenuAction
import app.placeholder.PortfolioSelectionViewHolder
import app.placeholder.SortingViewHolder

class PortfolioSelectAdapter(
    val onPortfolioClick: PortfolioSelectionHandler,
    val onPortfolioSelect: PortfolioSelectionHandler,
    val onPortfolioRemove: PortfolioSelectionHandler?,
    val onPortfolioToggle: PortfolioSelectionHandler,
    val onCoinClick: PortfolioSelectionMenuAction,
    val onCoinLongClick: PortfolioSelectionMenuAction
) : RecyclerView.Adapter<BaseViewHolder<*, Any>>() {

    /**
     * Read directly by the count, type and bind methods. Callers must notify the adapter after
     * changing it.
     */
    val items = arrayListOf<ListItem>()

    override fun getItemCount(): Int = items.size


    override fun getItemViewType(position: Int): Int {
        // Only the SEARCH value is tested in onCreateViewHolder. A new ItemType value without its
        // own check falls through to the portfolio card layout.
        return items[position].itemType
    }


    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        holder.bind(items[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {
        val inflater = InflaterUtils.inflaterFor("parent", parent)

        // This branch always returns or throws, so the card code below runs only for non-search
        // types.
        if (viewType == ItemType.SEARCH.type) {
            val view = inflater.inflate(R.layout.layout_portfolio_selection_search, parent, false)
            // Id of the child view being looked up; reported if it is missing
            var missingId = R.id.iv_portfolio_selection_sort
            // Two lookups, the sort icon and then the search view. If only the sort icon exists,
            // missingId already holds search_portfolio_selection when the block exits, and the
            // exception names it.
            run {
                val image = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
                missingId = R.id.search_portfolio_selection
                val searchView = ViewBindings.findChildViewById(view, missingId) as CSSearchView? ?: return@run
                val layout = view as ConstraintLayout
                return SortingViewHolder(
                    SwitchLayoutBinding(layout, image, searchView, 17),
                    onPortfolioToggle,
                    onCoinClick
                )
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }

        val view = inflater.inflate(R.layout.item_portfolio_selection, parent, false)
        // Id of the child view being looked up; reported if it is missing
        var missingId = R.id.coin_card_icon_one
        // Thirteen lookups whose order interleaves the coin_card_icon views with the selection
        // icons. image1 is icon one, image3 and image4 are icons two and three, and image9 is icon
        // four. ScreenFormBinding takes them positionally, so this order must be kept.
        run {
            val image1 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.iv_portfolio_selection_balance_excluded
            val image2 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.coin_card_icon_two
            val image3 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.coin_card_icon_three
            val image4 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.iv_portfolio_selection_error
            val image5 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.iv_portfolio_selection_error_badge
            val image6 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.iv_portfolio_selection_more
            val image7 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.iv_portfolio_selection_reorder
            val image8 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.coin_card_icon_four
            val image9 = ViewBindings.findChildViewById(view, missingId) as AppCompatImageView? ?: return@run
            missingId = R.id.container_portfolio_selection_item
            // This inner container is a separate ConstraintLayout child, distinct from the root
            // cast below.
            val container = ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.coin_card_label_one
            val text1 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.coin_card_label_two
            val text2 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.coin_card_label_three
            val text3 = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            val layout = view as ConstraintLayout
            // onPortfolioRemove may be null and is passed on as it is. The search-bar handlers are
            // not given to this holder.
            return PortfolioSelectionViewHolder(
                ScreenFormBinding(
                    layout, image1, image2, image3, image4, image5, image6, image7, image8,
                    image9, container, text1, text2, text3, 2
                ),
                onPortfolioClick,
                onPortfolioSelect,
                onPortfolioRemove,
                onCoinLongClick
            )
        }
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * Called every time a holder's view is attached, including when it scrolls back into view, so
     * the steps below repeat for the search bar. Card holders are skipped.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder<*, Any>) {
        if (holder is SortingViewHolder) {
            val binding = holder.binding
            // -1 is View.NO_ID, so a root without an id gets a generated one. The first attach
            // assigns the id, and a later re-attach finds it set and keeps it.
            if ((binding.rootView as ConstraintLayout).id == -1) {
                binding.rootView.id = View.generateViewId()
            }

            // The safe call skips the invocation when onSortClick is null. The id check above
            // always runs first, so the root has an id by the time this is reached.
            holder.onSortClick?.invoke(binding.tertiaryView as CSSearchView)
        }
    }
}
