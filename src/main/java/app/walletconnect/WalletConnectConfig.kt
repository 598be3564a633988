package app.walletconnect

import com.valtatix.appkit.client.Modal

/**
 * The chains the WalletConnect modal offers, by CAIP-2 id (in no file of the first commit; written from its caller,
 * WalletConnectAppKitActivity, which hands AppKit the primary, then the secondary, then the extra chains).
 */
object WalletConnectConfig {

    val primaryChains: Map<String, Modal.Model.Chain> = chains(Modal.Model.Chain("Ethereum", "eip155", "1"))

    val secondaryChains: Map<String, Modal.Model.Chain> =
        chains(Modal.Model.Chain("BNB Smart Chain", "eip155", "56"), Modal.Model.Chain("Polygon", "eip155", "137"))

    val extraChains: Map<String, Modal.Model.Chain> =
        chains(Modal.Model.Chain("Arbitrum One", "eip155", "42161"), Modal.Model.Chain("Base", "eip155", "8453"))

    private fun chains(vararg chains: Modal.Model.Chain) = chains.associateBy { it.id }
}
