/*
 * Outcome holding either a Wallet or a possibly null error message.
 */
package com.fenmetix.crypto.models_kt

sealed class ResultWallet {

    data class Success(
        val wallet: Wallet
    ) : ResultWallet()

    data class Error(
        val message: String?
    ) : ResultWallet()
}
