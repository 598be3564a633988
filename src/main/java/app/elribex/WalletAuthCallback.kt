/*
 * Handles the wallet login outcome. On success it migrates preferences when needed, waits for
 * watchlistCombiner, clears loading and publishes a label for the chosen auth flow, and on error
 * it posts the message.
 */
package app.elribex

import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.session.BaseWalletCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

/**
 * connectionId holds the wallet address given by processWalletSignature and is passed on to
 * authWalletFlowLabel.
 */
class WalletAuthCallback(
    private val viewModel: ActionPortfolioViewModel,
    private val connectionId: String?
) : BaseWalletCallback() {
    override fun run() {
        viewModel.viewModelScope.launch {
            viewModel.run {
                if (AppPreferences.shouldMigrate()) {
                    AppPreferences.migrate()
                }
                // Waits for watchlistCombiner on the io dispatcher before clearing the loading
                // state.
                suspendCoroutine<Unit> { me ->
                    viewModelScope.launch(dispatcher.IO + exceptionHandler) {
                        // watchlistCombiner receives the continuation and must resume it, or the
                        // steps below never run and loading stays on.
                        watchlistCombiner(me, viewModel)
                    }
                }
                loadingState.value = false
                // No label is published when authWalletFlow is null.
                authWalletFlow?.let {
                    connectedState.value =
                        connectionStore.authWalletFlowLabel(it, connectionId)
                }
            }
        }
    }

    override fun onTwoFactorRequired(userToken: String) {

    }

    override fun onError(code: Int, errorMessage: String?) {
        viewModel.postError(errorMessage)
    }
}
