package app.callbacks2

/**
 * The coin overview's view model under the name its callers use (CoinOverviewHandler, the chart
 * loaders, CoinOverviewScrollListener): CoinDetailViewModel is that view model
 * (coin, selected interval, load job, holdings, the overview's states).
 */
typealias CoinOverviewViewModel = CoinDetailViewModel
