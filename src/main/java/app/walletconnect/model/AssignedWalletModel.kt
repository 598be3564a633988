/*
 * Wallet for display: a formatted address beside the raw one, plus an optional image.
 */
package app.walletconnect.model

data class AssignedWalletModel(
    val formattedAddress: String,
    val address: String,
    val image: String?,
)
