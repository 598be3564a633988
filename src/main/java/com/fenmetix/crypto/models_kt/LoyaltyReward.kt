/*
 * Holds one loyalty reward's text fields, a nullable spark amount and optional cta and blockchain
 * strings. It can travel through an Android Parcel or be parsed from JSON with Moshi's
 * reflection-based Kotlin adapter. writeToParcel and CREATOR must stay in step: both handle the
 * fields in constructor order, and the nullable Int goes as a presence flag followed by its value.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as TokenJsonAdapterFactory

data class LoyaltyReward(
    var id: String? = "",
    var type: String? = "",
    var title: String? = "",
    var desc: String? = "",
    var image: String? = "",
    var additionalInfo: String? = "",
    var sparkAmount: Int? = 0,
    var cta: String? = null,
    var blockchain: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(type)
            writeString(title)
            writeString(desc)
            writeString(image)
            writeString(additionalInfo)
            // A presence flag precedes the nullable spark amount
            if (sparkAmount != null) {
                writeInt(1)
                // sparkAmount is a mutable property, so the compiler cannot smart-cast it after
                // the null check; the elvis only satisfies the type.
                writeInt(sparkAmount ?: 0)
            } else {
                writeInt(0)
            }
            writeString(cta)
            writeString(blockchain)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyReward> =
            object : Parcelable.Creator<LoyaltyReward> {
                override fun createFromParcel(parcel: Parcel) =
                    LoyaltyReward(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<LoyaltyReward?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Builds a new Moshi per call. Returns null when well-formed JSON does not fit the class,
         * or for a JSON null literal; malformed JSON raises JsonEncodingException, which this
         * catch does not cover.
         */
        fun fromJsonString(pJsonString: String): LoyaltyReward? {
            return try {
                val builder = Moshi.Builder()
                builder.add(TokenJsonAdapterFactory())
                val moshi = builder.build()
                moshi.adapter(LoyaltyReward::class.java).fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            }
        }
    }

    enum class RewardType {
        NFT, PREMIUM_ACCOUNT, LINK, COMING_SOON
    }
}
