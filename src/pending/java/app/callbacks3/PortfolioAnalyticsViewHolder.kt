package app.callbacks3

import app.analytics.DividerItemDecoration
import app.analytics.dpToPixels
import app.analytics.setLayoutWidth
import app.analytics.setOnClickListener
import app.holders.BaseViewHolder
import app.peltedor.ui2.StoryViewBinding
import app.ui.adapters.ProfitLossAdapter
import app.ui.callbacks.ActionHandler
import app.ui.callbacks2.LambdaDispatcher
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import compat.ContextDrawables
import portfolio.analytics.ClickCallback

class PortfolioAnalyticsViewHolder(
    val binding: StoryViewBinding,
    onInfoItemClick: ActionHandler,
    onCoinClick: LambdaDispatcher,
    onFilterClick: ClickCallback,
    onViewMoreClick: ClickCallback
) : BaseViewHolder(binding) {

    /**
     * Created lazily; first read in init, so one adapter serves every model bound to this holder.
     */
    private val adapter by lazy {
        ProfitLossAdapter(onCoinClick)
    }

    init {
        val displayMetrics = context.resources.displayMetrics
        // Each card is 46 dp narrower than the screen, so on a 1080 px screen at density 3 it is
        // 942 px wide.
        binding.root.setLayoutWidth(displayMetrics.widthPixels - context.dpToPixels(46))
        binding.ivCarouselListItemInfo.setOnClickListener(AnalyticsCallback(this, onInfoItemClick, 0))
        val filterCallback = AnalyticsCallback(this, onFilterClick, 1)
        binding.sponsoredLayout.setFilterSelectedCallback(filterCallback)

        binding.btnCarouselContainerViewMore.setOnClickListener(AnalyticsCallback(this, onViewMoreClick, 2))

        binding.iconImageView.apply {
            val divider = ContextDrawables.getDrawable(context, R.drawable.divider_dash_coins)
            addItemDecoration(
                DividerItemDecoration(
                    divider,
                    startInset = context.dpToPixels(2),
                    endInset = context.dpToPixels(2)
                )
            )
            adapter = this@PortfolioAnalyticsViewHolder.adapter
        }
    }

    override fun bind(item: Any) {
        val model = item as PortfolioAnalyticsModel<CarouselCoinModel>
        this.item = model

        // Hiding the loader here ends the loading state a filter change started.
        binding.containerCarouselLoader.setVisibility(8)

        adapter.submitList(model.data)
        // The empty state and the view-more button are opposites: one is visible exactly when the
        // other is gone.
        binding.esCarouselContainer.setVisibility(if (model.data.isEmpty()) 0 else 8)
        binding.btnCarouselContainerViewMore.setVisibility(if (model.data.isEmpty()) 8 else 0)

        binding.closeButton.text = model.name

        // Reads item, so it must run after item is assigned above.
        val filterString = selectedFilter()?.collapsedName
        binding.sponsoredLayout.setText(filterString)
        binding.sponsoredLayout.setFilters(model.filters)
    }

    fun selectedFilter(): AnalyticsFilterModel? {
        // Only the first selected filter counts; null when none is selected.
        return (item as PortfolioAnalyticsModel<CarouselCoinModel>).filters.firstOrNull { it.selected }
    }

}
