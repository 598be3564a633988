// The rest of app/portfolio/ui/PortfolioAssetsClickListener.kt (portfolio_main s35): its sort option tap (any
// variant but 0). It waits for PortfolioAssetsFragment.hideSortOptions (the first commit's sort options popup, in no
// file) and PortfolioItemMapper.getSortTypeByOptionId (in no file). Variant 0 (the profit/loss sheet) is built.
package app.portfolio.ui

// onClick, when (variant):
            else -> {
                fragment.hideSortOptions()
                fragment.viewModel.apply {
                    // The tapped option's view id picks the sort type; the current sort type is
                    // passed in too.
                    sortType = portfolioMapper.getSortTypeByOptionId(view.id, sortType)
                    publishSortedAssets()
                }
                // Runs after publishSortedAssets, so the sorted list is published before the
                // refresh.
                fragment.viewModel.refreshAssets()
            }
