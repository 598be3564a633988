package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import jk.JsonField
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize

/**
 * amount is read from the key "c", not "amount".
 */
@Parcelize
data class WalletItem(
    @JsonField("c")
    var amount: BigDecimal? = null,
    @JsonField("total")
    var total: Map<String, Double>? = null,
    @JsonField("coin")
    var coin: Coin,
    @JsonField("approve")
    var approve: String? = null,
    @JsonField("approveTxHash")
    var approveTxHash: String? = null,
    @JsonField("decimals")
    var decimals: Int? = null
) : Parcelable {
    /** The coin must be approved before it is swapped (its approval neither done nor pending; SwapWalletActivity). */
    fun shouldApprove(): Boolean = approve != null && approve != "success" && approve != "pending"

    /** The coin is approved (or needs no approval) and can be swapped. */
    fun isSuccess(): Boolean = approve == null || approve == "success"
}
