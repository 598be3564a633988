/*
 * Waits 300 ms, then rewrites the field by id with the new address and a cleared error, resetting
 * its network to auto-detect unless it was chosen manually. When auto-detection applies, it
 * cancels any previous validationJob and launches autoDetectNetworkJob in its place; otherwise it
 * refreshes submit state and cancels the job.
 */
package app.portfolio6

import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun delayedNetworkDetectJob(
    viewModel: FennoLiaViewModel,
    field: FennoLiaFieldModel,
    address: String,
) {
    delay(300)
    val current = viewModel.fields.firstOrNull { it.id == field.id } ?: return
    viewModel.replaceField(
        current,
        current.copy(
            network = if (current.networkChangedManually) {
                current.network
            } else {
                viewModel.createAutoDetectNetwork()
            },
            networkChangedManually = current.networkChangedManually,
            address = address,
            error = null,
            isValidating = false,
            autoDetect = address.isNotBlank() && !current.networkChangedManually,
        ),
    )
    viewModel.publishFields(false)

    if (!viewModel.isMultiSingleWallet() && address.isNotBlank() && !current.networkChangedManually) {
        viewModel.validationJob?.cancel()
        val scope = viewModel.viewModelScope
        // The handler is given the view model and this field for failures in the launched lookup.
        val handler = FennoLiaErrorHandler(CoroutineExceptionHandler.Key, viewModel, field)
        viewModel.validationJob = scope.launch(Dispatchers.Main + handler) {
            autoDetectNetworkJob(viewModel, address, field)
        }
    } else {
        viewModel.updateSubmitState()
        viewModel.validationJob?.cancel()
    }
}
