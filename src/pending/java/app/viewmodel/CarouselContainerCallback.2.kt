// The rest of app.viewmodel.CarouselContainerCallback (insights s35; kinds 0, the card list, and 1, a coin opened, are
// built in src/main/java/app/viewmodel/CarouselContainerCallback.kt): kind 2 (view more: the picked filter and sort
// handed back to the screen's caller) needs PortfolioAnalyticsViewModel3.selectedAssetsFilter / portfoliosLiveData and
// app.portfolio.isInvalidSelection (in no file), and the carousel card's resultHost (the written CarouselContainerFragment's
// portfolioAnalyticsActivity). It goes back into the class's when once those land, then this file goes. (The else
// kind, a filter picked, is built: ins6 s45.)
// ins4 s44: their openers are the card's own views: the built PortfolioAnalyticsViewHolder's filter selector
// (ClickCallback 0 posts PortfolioFilterViewModel.filterResults: (filter key, card id)) and its view-more button
// (ClickCallback 1 posts pageEvent: (filter key, sort type)); the written CarouselContainerFragment observes
// filterResultEvents (the else kind, ins6 s45) but not yet pageEvents (first commit: pageEvents -> kind 2). Kind 2's result is read by
// PortfolioActivityResultHandler kind 3, which the built PortfolioFragment does not register.
package app.viewmodel

import android.content.Intent
import androidx.core.os.bundleOf
import app.portfolio.isInvalidSelection
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType

class CarouselContainerCallback {
    fun invoke(p1: Any?): Any? {
        when (kind) {
            2 -> {
                (p1 as Pair<String, AssetsSortType>)
                // Without a result host no result is set and the activity stays open.
                fragment.resultHost?.let { host ->
                    val assetsFilter = p1.first
                    val assetsSortType = p1.second
                    // The host must be a PortfolioAnalyticsActivity, or this cast throws.
                    with(host as PortfolioAnalyticsActivity) {
                        val selectedPortfolio = viewModel.selectedPortfolioLiveData.value
                        // Without an assets filter the "all assets" portfolio is returned,
                        // otherwise the current selection or the one marked as selected
                        val storedPortfolio =
                            if (viewModel.selectedAssetsFilter == null) {
                                // Either lookup can give null when the list is missing or has no
                                // match; the null is then put in the bundle.
                                viewModel.portfoliosLiveData.value?.find { it.allAssets }
                            } else if (selectedPortfolio != null && !selectedPortfolio.isInvalidSelection()) {
                                viewModel.selectedPortfolioLiveData.value
                            } else {
                                viewModel.portfoliosLiveData.value?.find { it.selected }
                            }
                        val intent = Intent()
                        intent.putExtras(
                            bundleOf(
                                "arg_selected_portfolio" to storedPortfolio,
                                "extra_key_asset_sort_type" to assetsSortType,
                                "extra_key_profit_loss_option_key" to assetsFilter
                            )
                        )
                        // -1 is Activity.RESULT_OK.
                        setResult(-1, intent)
                        finish()
                    }
                }
            }
        }
        return Unit
    }
}
