/*
 * Describes a wallet's blockchain network: its native coin, identifiers, optional chain and image
 * data, and which pages to show. When parsed from JSON only nativeCoin and keyword must be
 * present; name may be null, and the other fields fall back to their defaults.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.parcelize.Parcelize

@Parcelize
data class WalletNetwork(
    var nativeCoin: Coin,
    var name: String?,
    var keyword: String,
    var swapFee: Double? = null,
    var smartContracts: Boolean = false,
    var showPages: List<String> = emptyList(),
    var chainId: Long? = null,
    val darkImage: String? = null,
    val lightImage: String? = null,
    val wcChain: String? = null
) : Parcelable {

    /**
     * Exact, case-sensitive match on "earn"; an empty showPages gives false.
     */
    fun hasEarnOption(): Boolean = showPages.contains(EARN_OPTION_ID)

    companion object {
        fun fromJsonString(pJsonString: String): WalletNetwork? {
            try {
                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                return moshi.adapter(WalletNetwork::class.java).fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            return null
        }

        private const val EARN_OPTION_ID = "earn"
    }
}
