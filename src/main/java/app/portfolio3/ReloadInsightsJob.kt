package app.portfolio3

// Reload cached chart data and refresh insights.
internal suspend fun PortfolioViewModel.reloadInsights() {
    val chartData = getCachedChartData()
    if (chartData != null) {
        // Cached data is applied at once; the refresh below shows loading only when no cache
        // existed.
        publishChartData(chartData, false)
    }
    refreshAllPortfolios(false, chartData == null)
}
