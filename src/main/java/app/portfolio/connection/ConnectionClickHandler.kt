package app.portfolio.connection

import android.content.Intent
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showView
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.scan_qr.ScanQrActivity

/**
 * Shared click listener for the connection screen; type 0 opens the QR scanner, any other value
 * reveals the manual key entry fields. The scan's result goes to QrResultCallback (type 1) and
 * ConnectionViewModel.submitQrConnection.
 */
class ConnectionClickHandler(
    private val fragment: ApiSyncConnectionFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                AnalyticsTracker.dispatchEvent("connect_exchange_v2_qr_clicked")
                val intent: Intent = Intent(fragment.requireContext(), ScanQrActivity::class.java)
                fragment.scanQrLauncher.launch(intent)
            }

            else -> {
                AnalyticsTracker.dispatchEvent("connect_exchange_v2_enter_manually_clicked")

                // Swaps the prompt label for the input fields so that only one of them is visible
                // at a time.
                fragment.binding.labelEnterApiKey.hideView()
                fragment.binding.groupFields.showView()
                fragment.fieldsView().showView()
            }
        }
    }
}
