/*
 * Logs in with the connected address and current signature on the io dispatcher, then passes the
 * parsed response to SessionManager with a WalletAuthCallback.
 */
package app.elribex

import app.session.SessionManager
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun ActionPortfolioViewModel.processWalletSignature(connectionId: String) {
    val connectionResponse = withContext(dispatcher.io) {
        authRepository.loginWallet(
            connectedAddress, connectionId, connectionPortfolio.id, currentSignature, true
        )
    } as String
    val walletName = connectedAddress
    // An unparseable response becomes an empty JSONObject, so handleLoginResponse is still called.
    val response = try {
        JSONObject(connectionResponse)
    } catch (e: JSONException) {
        e.printStackTrace()
        JSONObject()
    }
    SessionManager.handleLoginResponse(
        application, response,
        WalletAuthCallback(this, walletName)
    )
}
