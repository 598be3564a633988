package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName as JsonField
import kotlinx.parcelize.Parcelize

/**
 * An EVM transaction the server prepares for the user's wallet to sign. The DeFi screens read it from
 * `v3/defi/...` answers (Gson), keep it in DefiTransactionDetails, read [gas] to price the approval, set
 * [gasPrice] from the gas option the user picks, and hand [toJson]'s text to the wallet after dropping [id]
 * and adding `from`. A wallet page carries one as the `extra_key_wallet_item` extra.
 */
@Parcelize
data class WalletTransactionItem(
    @JsonField("id") var id: String? = null,
    @JsonField("from") var from: String? = null,
    @JsonField("to") var to: String? = null,
    @JsonField("data") var data: String? = null,
    @JsonField("value") var value: String? = null,
    @JsonField("gas") var gas: String? = null,
    @JsonField("gasPrice") var gasPrice: String? = null,
) : Parcelable {

    companion object {
        private val gson = Gson()

        /** The transaction as the wallet's request takes it (absent fields are left out). */
        @JvmStatic
        fun toJson(item: WalletTransactionItem?): String? = item?.let { gson.toJson(it) }

        /** The server's answer read as a transaction; null for an empty or `null` body. */
        @JvmStatic
        fun fromJsonString(json: String?): WalletTransactionItem? =
            if (json.isNullOrBlank()) null else gson.fromJson(json, WalletTransactionItem::class.java)
    }
}
