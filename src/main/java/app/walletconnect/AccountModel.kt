package app.walletconnect

/**
 * A session account split from its CAIP-10 form "namespace:reference:address"
 * (app.wallet.connection.approveSession reads [address]).
 */
data class AccountModel(val namespace: String, val reference: String, val address: String)
