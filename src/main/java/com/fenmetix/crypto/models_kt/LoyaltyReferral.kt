/*
 * Pairs a list of ReferralItemModel entries with the page metadata for that page, and parses both
 * from one JSON string with Moshi and the reflective Kotlin adapter factory.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as TokenJsonAdapterFactory

data class LoyaltyReferral(
    val result: List<ReferralItemModel>?,
    val pageMeta: LoyaltyReferralPageMeta?
) {
    companion object {
        /**
         * Builds a new Moshi on every call and returns null when JsonDataException is thrown or when fromJson
         * yields null.
         */
        fun fromJsonString(pJsonString: String): LoyaltyReferral? {
            var localObject: LoyaltyReferral? = null
            try {
                val moshi = Moshi
                    .Builder()
                    .add(TokenJsonAdapterFactory())
                    .build()
                // Asking for the LoyaltyReferral adapter also resolves adapters for the nested
                // list and LoyaltyReferralPageMeta through this same Moshi.
                val jsonAdapter = moshi
                    .adapter(LoyaltyReferral::class.java)
                localObject = jsonAdapter
                    .fromJson(pJsonString)
            } catch (pE: JsonDataException) {
                pE.printStackTrace()
            }

            return localObject
        }
    }
}
