package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as JsonField
import kotlinx.parcelize.Parcelize

/**
 * A DeFi action the server prepared: the [transaction] the wallet signs and the [info] the app reports back
 * once it is sent (SaveDefiTransactionJob posts its fields with the transaction hash). The approve flow
 * wraps a bare transaction with no info; the confirmation dialog gets one as its `DEFI_TRANSACTION_ITEM`
 * argument.
 */
@Parcelize
data class DefiTransactionDetails(
    @JsonField("transaction") val transaction: WalletTransactionItem?,
    @JsonField("info") val info: DefiTransactionInfo?,
) : Parcelable {

    companion object {
        /** The server's answer; null for an empty or `null` body. */
        @JvmStatic
        fun fromJsonString(json: String?): DefiTransactionDetails? =
            if (json.isNullOrBlank()) null else Gson().fromJson(json, DefiTransactionDetails::class.java)
    }
}
