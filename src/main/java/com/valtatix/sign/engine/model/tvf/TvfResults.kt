package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// What a wallet answers to a Sui sign-and-execute, a Sui sign-transaction and an XRPL sign-transaction request.
// Moshi finds each one's adapter by name (@JsonClass(generateAdapter = true)).

/** A Sui transaction signed and executed: its effects' parts. */
object SignAndExecute {
    /** A coin balance the transaction changed (amount in the coin's smallest unit, signed). */
    @JsonClass(generateAdapter = true)
    data class CoinBalanceChange(val owner: String?, val coin_type: String?, val amount: Long?)

    /** The gas the transaction used. */
    @JsonClass(generateAdapter = true)
    data class GasUsed(val computation_cost: Long?, val storage_cost: Long?, val storage_rebate: Long?)

    /** An object the transaction created, mutated or deleted. */
    @JsonClass(generateAdapter = true)
    data class ObjectChange(val type: String?, val object_id: String?, val owner: String?, val version: Long?)

    /** success or failure. */
    @JsonClass(generateAdapter = true)
    data class Status(val status: String?)
}

/** A Sui transaction signed, not executed. */
object SignTransaction {
    @JsonClass(generateAdapter = true)
    data class SignatureResult(val signature: String?, val transactionBytes: String)
}

/** An XRPL transaction signed by the wallet: the signed transaction's JSON. */
object XRPLSignTransaction {
    @JsonClass(generateAdapter = true)
    data class TransactionWrapper(val tx_json: TransactionJson)

    /** An amount of an issued currency (an offer's TakerPays). */
    @JsonClass(generateAdapter = true)
    data class TakerPays(val currency: String?, val issuer: String?, val value: String?)

    /** The signed transaction's common fields (read reflectively). */
    data class TransactionJson(
        @Json(name = "Account") val account: String? = null,
        @Json(name = "TransactionType") val transactionType: String? = null,
        @Json(name = "Fee") val fee: String? = null,
        @Json(name = "Sequence") val sequence: Long? = null,
        @Json(name = "TakerPays") val takerPays: TakerPays? = null,
        @Json(name = "SigningPubKey") val signingPubKey: String? = null,
        @Json(name = "TxnSignature") val txnSignature: String? = null,
        @Json(name = "hash") val hash: String? = null,
    )
}
