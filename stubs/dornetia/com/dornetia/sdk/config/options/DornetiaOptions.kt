/* Stand-in for the Dornetia paywall SDK's configuration options (the SDK is not served): which log scopes it reports and the paywalls' transaction background. */
package com.dornetia.sdk.config.options

import com.dornetia.sdk.logger.LogScope
import java.util.EnumSet

class DornetiaOptions {

    class Logging {
        var scopes: EnumSet<LogScope> = EnumSet.allOf(LogScope::class.java)
    }

    class PaywallOptions {
        /** What a paywall shows behind a running transaction; null shows nothing. */
        var transactionBackgroundView: Any? = null
    }

    val logging = Logging()
    val paywalls = PaywallOptions()
}
