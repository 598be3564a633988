/*
 * Stops the connection view model's loading indicator and passes the result text and that model's
 * message to ErrorNotifier.showError.
 */
package app.coins.sync

import app.callbacks2.ResponseCallback
import app.portfolio.connection.ConnectionViewModel
import errors.ErrorNotifier

suspend fun textUpdater(target: ResponseCallback, result: String?) {

    val viewModel = target.target as ConnectionViewModel
    viewModel.loadingEvent.value = false
    ErrorNotifier.showError(result, viewModel.message)
}
