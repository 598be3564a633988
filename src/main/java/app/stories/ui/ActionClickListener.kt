/*
 * Handles a tap on a field's QR button: type 1 expects an EditExchangePortfolioFragment in
 * object_, type 2 an ApiSyncConnectionFragment. Each stores position as the field index on the
 * fragment's view model, then launches a QR scan intent through that fragment's launcher. Any
 * other type does nothing.
 */
package app.stories.ui

import android.view.View
import app.intents.AppIntentFactory
import app.portfolio.connection.ConnectionViewModel
import com.fenmetix.crypto.portfolio.connection.api_sync_connection.ApiSyncConnectionFragment
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import portfolio.edit.exchange.EditExchangePortfolioViewModel

/**
 * object_ must match type, or the cast in onClick throws a ClassCastException.
 */
class ActionClickListener(
    val position: Int, val type: Int, val object_: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            1 -> {
                val fragment = object_ as EditExchangePortfolioFragment
                (fragment.viewModel as EditExchangePortfolioViewModel).selectedFieldIndex = position
                fragment.importLauncher.launch(
                    AppIntentFactory(
                        fragment.requireContext()
                    ).createScanQrIntent(), null
                )
            }
            2 -> {
                val fragment = object_ as ApiSyncConnectionFragment
                (fragment.viewModel as ConnectionViewModel).fieldIndex = position
                fragment.qrScanLauncher.launch(
                    AppIntentFactory(
                        fragment.requireContext()
                    ).createScanQrIntent(), null
                )
            }
        }
    }
}
