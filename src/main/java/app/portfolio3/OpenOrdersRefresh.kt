/*
 * Fetches open orders on the IO dispatcher, replaces the view model's order list with them and
 * republishes the formatted rows.
 */
package app.portfolio3

import app.portfolio.model.OpenOrdersModel
import kotlinx.coroutines.withContext

class OpenOrdersRefresh(private val viewModel: OpenOrdersViewModel) {
    suspend fun refresh() {
        val coroutineContext = viewModel.dispatcher.IO
        // If the fetch resumes with null or a non-list, the cast throws before the current list is
        // cleared.
        val result = withContext(coroutineContext) { OrdersFetchWork(viewModel).fetchOrders() } as List<*>
        @Suppress("UNCHECKED_CAST")
        val orders = result as List<OpenOrdersModel>
        viewModel.openOrders.clear()
        viewModel.openOrders.addAll(orders)
        viewModel.updateOpenOrdersList()
    }
}
