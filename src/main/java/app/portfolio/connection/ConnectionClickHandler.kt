package app.portfolio.connection

import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showView
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment

/**
 * Shared click listener for the connection screen; type 0 opens the QR scanner, any other value
 * reveals the manual key entry fields. The QR branch (its result goes to QrResultCallback and the QR
 * connection, not in the build) waits in ConnectionClickHandler.2.kt (src/pending).
 */
class ConnectionClickHandler(
    private val fragment: ApiSyncConnectionFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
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
