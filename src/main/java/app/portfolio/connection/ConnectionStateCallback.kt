package app.portfolio.connection

import androidx.core.view.forEach
import app.ui.chart.ConnectionInputField
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import toast.ToastUtils

/**
 * Applies view model state to the fragment; each type expects a different payload, and a wrong
 * payload type throws ClassCastException. Type 1 (the fields view's loading state of the QR and
 * multiple-accounts flows) waits in ConnectionStateCallback.2.kt (src/pending).
 */
class ConnectionStateCallback(
    private val fragment: ApiSyncConnectionFragment,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // Each field looks itself up in the map by its key; a missing key clears the field
                // (the build's field takes no null text).
                val map = p1 as Map<String, String>? ?: return
                fragment.binding.layoutFields.forEach { child ->
                    val inputField = child as ConnectionInputField
                    inputField.setText(map[inputField.key].orEmpty())
                }
            }

            4 -> {
                val loading = p1 as Boolean
                // (the host's showLoading takes no flag: the page's showLoading shows or hides the
                // hub's progress dialog)
                fragment.showLoading(loading)
            }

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
                // behind the toast; the toast shows the server error's message.
                val error = p1 as String
                fragment.setLoading(false)
                ToastUtils.showError(fragment.baseActivity, app.ui.ToastUtils.getServerErrorText(fragment.baseActivity, error))
            }
        }
    }
}
