package defi

/** A transaction for the wallet to sign over WalletConnect (SwapDefiActivity.sendDefiTransaction's arguments). */
data class DefiTransaction(
    val from: String,
    val to: String,
    val gasLimit: String?,
    val gasPrice: String?,
    val value: String,
    val data: String,
)
