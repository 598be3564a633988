/*
 * Turns a wallet login suggestion into a no-argument function. When invoked, it records the user's
 * answer for the prompt's auth flow and then runs the given callback.
 */
package app.elribex

import app.analytics.AnalyticsTracker
import app.walletconnect.model.WalletAuthPrompt

class SuggestionActionListener(
    private val suggestionModel: WalletAuthPrompt,
    private val callback: () -> Unit,
    private val actionType: Int
) : () -> Unit {

    override fun invoke() {
        // 0 is the negative (cancel) action, any other value the positive (accept) one
        when (actionType) {
            0 -> {
                AnalyticsTracker.trackWalletLoginSuggestion(suggestionModel.authFlow, "cancel")
                // In both branches the tracking call is made before the callback. The callback
                // runs whichever way the user answered.
                callback()
            }
            else -> {
                AnalyticsTracker.trackWalletLoginSuggestion(suggestionModel.authFlow, "accept")
                callback()
            }
        }
    }
}
