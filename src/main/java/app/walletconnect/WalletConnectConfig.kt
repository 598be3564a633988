package app.walletconnect

import com.valtatix.appkit.client.Modal

/**
 * What the app asks a wallet for when it proposes a session (not in the tree; written from its caller,
 * app.defi.approve.DefiApproveViewModel.connectWallet): EVM accounts on Ethereum, sending and signing.
 */
object WalletConnectConfig {
    val optionalNamespaces: Map<String, Modal.Model.Namespace.Proposal> = mapOf(
        "eip155" to Modal.Model.Namespace.Proposal(
            listOf("eip155:1"),
            JsonRpc.methods,
            listOf("chainChanged", "accountsChanged")
        )
    )
}
