package com.fenmetix.crypto.portfolio.connection.wallet_connect

import app.intents.AppIntentFactory

/**
 * A WalletConnect pairing [uri] handed to the page's wallet app: it is kept as the pending request, and
 * WalletConnectOpenWalletActivity opens the wallet app with it, or the wallet's store page when the app is missing. No
 * request: nothing opens.
 */
fun BaseWalletConnectDappFragment.openWalletInformationOrConnect(uri: String?) {
    if (uri == null) return
    viewModel.pendingConnectionRequest = uri
    startActivity(AppIntentFactory(requireContext()).createWalletConnectOpenWalletIntent(viewModel.connectionPortfolio.packageData, uri))
}
