/*
 * Holds the counts and paging values for one referral page and parses them from a JSON string.
 * Each field is nullable and has no default, so a missing key decodes as null.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as TokenJsonAdapterFactory
import java.io.IOException

data class LoyaltyReferralPageMeta(
    val count: Int?,
    val activeCount: Int?,
    val pendingCount: Int?,
    val premiumBuyersCount: Int?,
    val totalSparkAmount: Int?,
    val skip: Int?,
    val limit: Int?
) {
    companion object {
        /**
         * The annotation declares IOException for Java callers, and Kotlin callers are not forced
         * to catch it. Malformed JSON raises it from fromJson, and nothing here catches it.
         */
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): LoyaltyReferralPageMeta? {
            var localObject: LoyaltyReferralPageMeta? = null
            try {
                val moshi = Moshi
                    .Builder()
                    .add(TokenJsonAdapterFactory())
                    .build()
                val jsonAdapter = moshi
                    .adapter(LoyaltyReferralPageMeta::class.java)
                localObject = jsonAdapter
                    .fromJson(pJsonString)
            } catch (pE: JsonDataException) {
                pE.printStackTrace()
            }

            return localObject
        }
    }
}
