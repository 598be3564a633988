// Stand-in for the Arkane wallet service's Android client (an outside wallet provider that can't be had here).
// Only what the app calls: the chains it offers wallets on (SecretType) and reading the activation result its
// sign-in screen hands back (status and the wallets the user granted). It never opens a screen itself.
package com.arkane.connect

import android.os.Bundle

/** A chain the Arkane service keeps wallets on: [id] its key, [title] its name, [imageUrl] its logo. */
enum class SecretType(val id: String, val title: String, val imageUrl: String?) {
    ETHEREUM("ETHEREUM", "Ethereum", null),
    BITCOIN("BITCOIN", "Bitcoin", null),
    TRON("TRON", "Tron", null),
    LITECOIN("LITECOIN", "Litecoin", null);
}

/** One wallet the user granted the app access to. */
class ArkaneWallet(val id: String, val address: String, val secretType: SecretType)

/** The activation's outcome: [status] "SUCCESS" or the service's failure status, and the granted wallets. */
class ActivationResult(val status: String?, val wallets: List<ArkaneWallet>) {
    val isSuccess: Boolean get() = status == "SUCCESS"
}

object ArkaneConnect {
    const val EXTRA_STATUS = "status"
    const val EXTRA_WALLET_IDS = "wallet_ids"
    const val EXTRA_WALLET_ADDRESSES = "wallet_addresses"
    const val EXTRA_WALLET_TYPES = "wallet_secret_types"

    /** The chains the service offers wallets on. */
    fun supportedSecretTypes(): List<SecretType> = SecretType.entries

    /** Reads the extras the service's sign-in screen returns; unknown chains are dropped. */
    fun readActivationResult(extras: Bundle): ActivationResult {
        val ids = extras.getStringArrayList(EXTRA_WALLET_IDS).orEmpty()
        val addresses = extras.getStringArrayList(EXTRA_WALLET_ADDRESSES).orEmpty()
        val types = extras.getStringArrayList(EXTRA_WALLET_TYPES).orEmpty()
        val wallets = ids.indices.mapNotNull { i ->
            val type = SecretType.entries.firstOrNull { it.id == types.getOrNull(i) } ?: return@mapNotNull null
            val address = addresses.getOrNull(i) ?: return@mapNotNull null
            ArkaneWallet(ids[i], address, type)
        }
        return ActivationResult(extras.getString(EXTRA_STATUS), wallets)
    }

    /** The extras the service's sign-in screen returns (what a test or a caller hands to the app). */
    fun activationExtras(status: String, wallets: List<ArkaneWallet>) = Bundle().apply {
        putString(EXTRA_STATUS, status)
        putStringArrayList(EXTRA_WALLET_IDS, ArrayList(wallets.map { it.id }))
        putStringArrayList(EXTRA_WALLET_ADDRESSES, ArrayList(wallets.map { it.address }))
        putStringArrayList(EXTRA_WALLET_TYPES, ArrayList(wallets.map { it.secretType.id }))
    }
}
