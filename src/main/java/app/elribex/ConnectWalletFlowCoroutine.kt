package app.elribex

import kotlinx.coroutines.withContext

/**
 * The Assign flow's signature (ActionPortfolioViewModel.processSignature): the signed wallet is assigned to the
 * signed-in account (v4/auth/sign_wallet/assign), then loading
 * ends and the flow's toast text is posted, as WalletAuthCallback does after a sign-in.
 */
suspend fun ActionPortfolioViewModel.connectWalletFlowCoroutine(signature: String) {
    withContext(dispatcher.IO) {
        authRepository.assignWallet(connectedAddress, signature, connectionPortfolio.id, currentSignature, true)
    }
    loadingState.value = false
    authWalletFlow?.let { connectedState.value = connectionStore.authWalletFlowLabel(it, connectedAddress) }
}
