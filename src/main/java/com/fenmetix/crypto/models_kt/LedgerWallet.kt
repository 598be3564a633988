package com.fenmetix.crypto.models_kt

import org.json.JSONException
import org.json.JSONObject

// SendPlatformQrDataResponse reads the accounts a Ledger QR code's platform data names
// ("accounts"), one LedgerWallet.fromJsonString each, skipping those it can't read. The ledger
// connection screen (pending ledger/*) lists them and keeps the ones picked.

/** One account of a Ledger device: its address and the coin it holds, picked or not for the portfolio. */
class LedgerWallet(
    val address: String,
    val name: String?,
    val coinSymbol: String?,
    val balance: Double,
) : java.io.Serializable {
    var isSelected: Boolean = false

    companion object {
        /** An account without an address can't be added: null. */
        @JvmStatic
        fun fromJsonString(json: String): LedgerWallet? {
            return try {
                val obj = JSONObject(json)
                val address = obj.optString("address", "")
                if (address.isEmpty()) return null
                LedgerWallet(
                    address,
                    obj.optString("name", "").ifEmpty { null },
                    obj.optString("coin", obj.optString("symbol", "")).ifEmpty { null },
                    obj.optDouble("balance", 0.0).let { if (it.isNaN()) 0.0 else it },
                )
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }
    }
}
