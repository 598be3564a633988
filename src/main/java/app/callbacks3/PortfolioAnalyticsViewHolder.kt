/*
 * Holds a portfolio-analytics card: a title, a filter chooser, and a list of coins shown by a
 * ProfitLossAdapter. init sets the card width and sends clicks on info, filter and view-more to
 * AnalyticsCallback kinds 0, 1 and 2. bind stores the model in boundItem, refills the coin list,
 * and switches between the empty state and the view-more button. The callbacks and selectedFilter
 * all read boundItem, so they need bind to have run once.
 */
package app.callbacks3

import app.analytics.DividerItemDecoration
import app.analytics.dpToPixels
import app.analytics.setLayoutWidth
import app.analytics.setClickListener
import androidx.core.content.ContextCompat
import app.coroutine.ResultForwarder
import app.holders.BaseViewHolder
import app.ui.binding.CarouselCardBinding
import app.ui.adapters.ProfitLossAdapter
import app.ui.callbacks.ActionHandler
import app.ui.callbacks2.LambdaDispatcher
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import portfolio.analytics.ClickCallback

// StoryViewBinding -> CarouselCardBinding (see AnalyticsAdapter); BaseViewHolder's item is boundItem;
// setOnClickListener -> app.analytics.setClickListener; ContextDrawables.getDrawable -> ContextCompat.getDrawable;
// DividerItemDecoration's startInset/endInset -> paddingStart/paddingEnd; ProfitLossAdapter takes the coin click as
// ResultForwarder kind 1 around onCoinClick (a coin id); submitList -> its items replaced.
class PortfolioAnalyticsViewHolder(
    val binding: CarouselCardBinding,
    onInfoItemClick: ActionHandler,
    onCoinClick: LambdaDispatcher,
    onFilterClick: ClickCallback,
    onViewMoreClick: ClickCallback
) : BaseViewHolder<CarouselCardBinding, Any>(binding) {

    /**
     * Built on first access, which is the assignment in init, and then reused across binds.
     */
    private val adapter by lazy {
        ProfitLossAdapter(ResultForwarder(onCoinClick, 1))
    }

    init {
        val displayMetrics = context.resources.displayMetrics
        // For example, if dpToPixels(46) returns 138, a 1080-pixel-wide screen gives a 942-pixel
        // card, so part of the next card can show beside it.
        binding.root.setLayoutWidth(displayMetrics.widthPixels - context.dpToPixels(46))
        binding.ivCarouselListItemInfo.setClickListener(AnalyticsCallback(this, onInfoItemClick, 0))
        val filterCallback = AnalyticsCallback(this, onFilterClick, 1)
        binding.sponsoredLayout.setFilterSelectedCallback(filterCallback)

        binding.btnCarouselContainerViewMore.setClickListener(AnalyticsCallback(this, onViewMoreClick, 2))

        binding.iconImageView.apply {
            val divider = ContextCompat.getDrawable(context, R.drawable.divider_dash_coins)
            addItemDecoration(
                DividerItemDecoration(
                    divider,
                    paddingStart = context.dpToPixels(2),
                    paddingEnd = context.dpToPixels(2)
                )
            )
            // The qualified this points to the holder's lazy adapter, not the RecyclerView's own
            // adapter property inside apply.
            adapter = this@PortfolioAnalyticsViewHolder.adapter
        }
    }

    override fun bind(item: Any) {
        val model = item as PortfolioAnalyticsModel<CarouselCoinModel>
        this.boundItem = model

        // 8 is View.GONE; this hides the loader that a filter change showed.
        binding.containerCarouselLoader.setVisibility(8)

        // The list is replaced in place and fully redrawn, with no diffing.
        adapter.items.clear()
        adapter.items.addAll(model.data)
        adapter.notifyDataSetChanged()
        // An empty list shows the empty state and hides view-more; otherwise the reverse.
        binding.esCarouselContainer.setVisibility(if (model.data.isEmpty()) 0 else 8)
        binding.btnCarouselContainerViewMore.setVisibility(if (model.data.isEmpty()) 8 else 0)

        binding.closeButton.text = model.name

        // This must follow the boundItem assignment, because selectedFilter reads it. With no
        // selected filter, null is passed as the text.
        val filterString = selectedFilter()?.collapsedName
        binding.sponsoredLayout.setText(filterString)
        binding.sponsoredLayout.setFilters(model.filters)
    }

    fun selectedFilter(): AnalyticsFilterModel? {
        // Returns the first filter flagged selected, or null if none is.
        return (boundItem as PortfolioAnalyticsModel<CarouselCoinModel>).filters.firstOrNull { it.selected }
    }

}
