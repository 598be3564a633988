/*
 * Loads the next page of analytics into the view model's list and publishes a copy of it.
 * displayMode works as a row offset: resetPaging sets it to 0, which makes the list clear before
 * the new rows go in; otherwise a trailing loading placeholder is dropped and the page is
 * appended. The offset grows by 30 after each load, matching the row count that loadAnalyticsData
 * requests.
 */
package portfolio.analytics

import app.analytics.ListItem
import app.portfolio.analytics.ItemsListLoadingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadNextPage(resetPaging: Boolean, viewModel: PortfolioAnalyticsViewModel2, showLoading: Boolean) {
    if (resetPaging) {
        viewModel.displayMode = 0
    }
    if (showLoading) {
        viewModel.mutableLoading.value = true
    }
    val currencySymbol = viewModel.currencySettings.currencySymbol
    val models = withContext(Dispatchers.IO) {
        loadAnalyticsData(viewModel, currencySymbol)
    }
    if (viewModel.displayMode == 0) {
        viewModel.listItems.clear()
    } else if (viewModel.listItems.isNotEmpty()
        && viewModel.listItems.last() is ItemsListLoadingModel
    ) {
        // Drop the trailing loading placeholder before appending the next page
        viewModel.listItems.removeAt(viewModel.listItems.size - 1)
    }
    viewModel.displayMode += 30

    viewModel.listItems.addAll(models.data as List<ListItem>)
    // A placeholder is added only while rows remain, e.g. with total 75 the offset becomes 30 and
    // then 60 and gets one each time, but at 90 gets none. An empty page never gets one.
    if (models.data.isNotEmpty() && viewModel.displayMode < models.total) {
        viewModel.listItems.add(ItemsListLoadingModel().apply { loading = false })
    }
    if (showLoading) {
        viewModel.mutableLoading.value = false
    }
    // Publishes a copy, so later edits to listItems do not change the list observers already hold.
    viewModel.itemsMutable.value = ArrayList(viewModel.listItems)
}
