package app.walletconnect

import com.valtatix.appkit.client.Modal

/**
 * The chains the WalletConnect modal offers, by CAIP-2 id, and what the app asks a wallet for when it proposes a session
 * (WalletConnectAppKitActivity hands AppKit the primary,
 * then the secondary, then the extra chains; app.defi.approve.DefiApproveViewModel.connectWallet: EVM accounts on
 * Ethereum, sending and signing).
 */
object WalletConnectConfig {

    val primaryChains: Map<String, Modal.Model.Chain> = chains(Modal.Model.Chain("Ethereum", "eip155", "1"))

    val secondaryChains: Map<String, Modal.Model.Chain> =
        chains(Modal.Model.Chain("BNB Smart Chain", "eip155", "56"), Modal.Model.Chain("Polygon", "eip155", "137"))

    val extraChains: Map<String, Modal.Model.Chain> =
        chains(Modal.Model.Chain("Arbitrum One", "eip155", "42161"), Modal.Model.Chain("Base", "eip155", "8453"))

    val optionalNamespaces: Map<String, Modal.Model.Namespace.Proposal> = mapOf(
        "eip155" to Modal.Model.Namespace.Proposal(
            listOf("eip155:1"),
            JsonRpc.methods,
            listOf("chainChanged", "accountsChanged")
        )
    )

    private fun chains(vararg chains: Modal.Model.Chain) = chains.associateBy { it.id }
}
