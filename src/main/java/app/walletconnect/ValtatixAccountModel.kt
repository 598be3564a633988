/*
 * Holds one account id split into its namespace, chain id and address.
 */
package app.walletconnect

data class ValtatixAccountModel(
    val namespace: String,
    val chainId: String,
    val address: String
)
