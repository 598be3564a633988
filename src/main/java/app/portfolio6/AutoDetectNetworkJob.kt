/*
 * Looks up the network for an address on the IO dispatcher and writes it, or an unsupported-wallet
 * error, into the matching field. It then refreshes submit state and reports success or failure to
 * analytics. delayedNetworkDetectJob launches it as the view model's validationJob.
 */
package app.portfolio6

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun autoDetectNetworkJob(
    viewModel: FennoLiaViewModel,
    address: String,
    field: FennoLiaFieldModel,
) {
    val blockchain = withContext(Dispatchers.IO) {
        viewModel.blockchainSupportRequest(address)
    }
    // The field is found again by id because the list may have changed during the lookup; if it is
    // gone, only submit state and analytics still run.
    val current = viewModel.fields.firstOrNull { it.id == field.id }
    if (current != null) {
        viewModel.replaceField(
            current,
            current.copy(
                network = blockchain,
                error = if (blockchain == null) {
                    viewModel.stringResource.getString(R.string.unsupported_wallet_type)
                } else {
                    null
                },
                autoDetect = false,
            ),
        )
        viewModel.publishFields(false)
    }
    viewModel.updateSubmitState()
    AnalyticsTracker.dispatchEvent(
        "multi_address_auto_detection",
        false,
        true,
        false,
        AnalyticsParam("connection_id", viewModel.connectionPortfolio.id),
        AnalyticsParam("address_filled", address.isNotBlank()),
        AnalyticsParam(
            "status",
            if (blockchain != null) {
                "success"
            } else {
                "fail"
            },
        ),
        AnalyticsParam("network", blockchain?.id),
    )
}
