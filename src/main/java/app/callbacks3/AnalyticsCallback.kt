/*
 * Routes clicks from a PortfolioAnalyticsViewHolder to a two-argument callback, with kind choosing
 * which control is meant. Each click reads the holder's boundItem as a PortfolioAnalyticsModel at
 * that moment, so bind must have run first or the cast fails. Kind 0 ignores the view and passes
 * the model's info and name, and does nothing when info is null. Kind 1 passes a newly chosen
 * filter with the model. Any other kind passes the selected filter's key with the model.
 */
package app.callbacks3

import android.view.View
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel

// The holder's item is boundItem; the callback returns Any? (ActionHandler's info kind returns its
// result, ClickCallback Unit).
class AnalyticsCallback(
    private val owner: PortfolioAnalyticsViewHolder,
    private val callback: Function2<Any?, Any?, Any?>,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val view = value as View
                val portfolioAnalyticsViewHolder = owner
                val portfolioAnalyticsModel = callback
                (portfolioAnalyticsViewHolder.boundItem as PortfolioAnalyticsModel<CarouselCoinModel>).info?.let { info ->
                    portfolioAnalyticsModel.invoke(info, (portfolioAnalyticsViewHolder.boundItem as PortfolioAnalyticsModel<CarouselCoinModel>).name)
                }
            }
            1 -> {
                val filterModel = value as AnalyticsFilterModel
                val portfolioAnalyticsViewHolder = owner
                val portfolioAnalyticsModel = callback
                // A filter whose key equals the selected one's is a no-op. With no filter
                // selected, the comparison is against null, so any filter with a non-null key
                // passes.
                if (filterModel.key != portfolioAnalyticsViewHolder.selectedFilter()?.key) {
                    // 0 is View.VISIBLE, so the loader shows while the new filter loads; the
                    // holder's bind sets it back to gone.
                    portfolioAnalyticsViewHolder.binding.containerCarouselLoader.setVisibility(0)

                    portfolioAnalyticsModel.invoke(filterModel, portfolioAnalyticsViewHolder.boundItem as PortfolioAnalyticsModel<CarouselCoinModel>)
                }
            }
            else -> {
                val view = value as View
                val portfolioAnalyticsViewHolder = owner
                val portfolioAnalyticsModel = callback
                // With no filter marked selected, the click does nothing.
                portfolioAnalyticsViewHolder.selectedFilter()?.let { selected ->
                    portfolioAnalyticsModel.invoke(selected.key, portfolioAnalyticsViewHolder.boundItem as PortfolioAnalyticsModel<CarouselCoinModel>)
                }
            }
        }
    }
}
