package app.portfolio.connection

import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import toast.ToastUtils

/**
 * Applies view model state to the fragment; each type expects a different payload, and a wrong
 * payload type throws ClassCastException. Types 0 (fields filled from a scanned QR), 1 and 4 (the
 * loading views of the QR and multiple-accounts flows) wait in ConnectionStateCallback.2.kt
 * (src/pending).
 */
class ConnectionStateCallback(
    private val fragment: ApiSyncConnectionFragment,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            2 -> {
                val isEnabled = p1 as Boolean
                val viewModel = fragment.viewModel as ConnectionViewModel
                // Submission is enabled only once every connection field is filled
                val fieldsCount = viewModel.connectionPortfolio.connectionFields?.size ?: return
                if (isEnabled) {
                    // This is a running count, so each field must report filled and unfilled only
                    // when it changes; with 3 fields, three fills enable submission and one clear
                    // disables it again.
                    viewModel.filledFieldCount++
                    if (viewModel.filledFieldCount == fieldsCount) {
                        viewModel.submitEnabledLiveData.value = true
                    }
                } else {
                    viewModel.filledFieldCount--
                    if (viewModel.filledFieldCount < fieldsCount) {
                        viewModel.submitEnabledLiveData.value = false
                    }
                }
            }

            3 -> {
                val loading = p1 as Boolean
                fragment.setLoading(loading)
            }

            else -> {
                // Stops loading before showing the error so the screen does not stay blocked
                // behind the toast.
                val error = p1 as String
                fragment.setLoading(false)
                ToastUtils.showError(fragment.baseActivity, error)
            }
        }
    }
}
