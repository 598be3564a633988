// The rest of app.viewmodel.KeyValueOverviewSmallCallback (built): its range kind (the card's date range picked). It
// waits because it calls PortfolioAnalyticsFragment.changeRange(range, componentId), the page's per-component reload
// over a range, whose request (components.viewmodel.PortfolioAnalyticsViewModel.syncAnalytics, R8's hx9) is in no
// file; the stand-in server sends no range-supporting component yet.
package app.viewmodel

/*
            else -> {
                val rangeModel = value as ChartRange
                // Without loaded analytics the range change is ignored, and no loader is shown.
                fragment.viewModel.analytics?.let { analytics ->
                    AnalyticsTracker.trackAnalyticsRangeSelected(analytics.name, rangeModel.range)
                    // The loader is shown before the request so it stays visible until the new
                    // data arrives and is bound.
                    fragment.binding.loadingKeyValueOverviewSmall.showView()
                    fragment.analyticsFragment?.changeRange(rangeModel.range, analytics.id)
                }
            }
*/
