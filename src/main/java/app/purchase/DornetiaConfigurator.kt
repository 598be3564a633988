package app.purchase

import com.fenmetix.crypto.App
import com.dornetia.sdk.Dornetia
import com.dornetia.sdk.config.options.DornetiaOptions
import com.dornetia.sdk.logger.LogScope
import java.util.EnumSet

internal class DornetiaConfigurator(private val app: App) {

    fun configure() {
        val options = DornetiaOptions().apply {
            // Only network-scope SDK messages are logged.
            logging.scopes = EnumSet.of(LogScope.network)
            // No background view is set for paywall transactions.
            paywalls.transactionBackgroundView = null
        }

        Dornetia.configure(
            applicationContext = app,
            apiKey = "YOUR_DORNETIA_API_KEY",
            purchaseController = DornetiaPurchaseController(app),
            options = options
        )

        // Dornetia.instance is read only after configure has run, so this must stay after the
        // configure call.
        Dornetia.instance.delegate = app
    }

}
