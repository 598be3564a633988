/*
 * Describes one loyalty quest and moves it between JSON and Android Parcels. fromJsonString parses
 * a JSON string through a freshly built Moshi with the reflective Kotlin adapter factory.
 * writeToParcel and CREATOR mirror each other field by field. QuestType offers case-sensitive
 * string checks against the text that the type field holds.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as TokenJsonAdapterFactory

data class LoyaltyQuest(
    var id: String? = "",
    var type: String? = "",
    var title: String? = "",
    var desc: String? = "",
    var image: String? = "",
    var isCompleted: Boolean? = false,
    var sparkAmount: Int? = 0,
    var link: String? = "",
    var learnMore: String? = ""
) : Parcelable {

    // Each nullable value is preceded by a marker telling whether a value follows.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The five strings go first, in constructor order. Null strings need no marker because
        // writeString and readString carry null themselves.
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(image)
        // Copying the mutable properties into locals lets the compiler smart-cast them to non-null
        // types, which a direct check on a var would not allow.
        val completed = isCompleted
        if (completed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (completed) 1 else 0)
        }
        val amount = sparkAmount
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // An amount of 0 is written as 1, 0, which keeps it distinct from a null amount
            // written as the single int 0.
            parcel.writeInt(amount)
        }
        parcel.writeString(link)
        parcel.writeString(learnMore)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class QuestType(val value: Int, val text: String) {
        REFERRAL(0, "REFERRAL"),
        SOCIAL(0, "SOCIAL"),
        ONBOARDING(1, "ONBOARDING");

        companion object {
            /**
             * A null questType gives false, since each text is a non-null literal.
             */
            fun isOnBoarding(questType: String?) = ONBOARDING.text == questType
            fun isSocial(questType: String?) = SOCIAL.text == questType
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyQuest> = object : Parcelable.Creator<LoyaltyQuest> {
            override fun createFromParcel(parcel: Parcel): LoyaltyQuest {
                // Reads must follow writeToParcel's order exactly. When sparkAmount was null, only
                // its 0 marker is consumed and the field is rebuilt as null, not as the default 0.
                return LoyaltyQuest(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LoyaltyQuest?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null when fromJson yields null or throws JsonDataException, after printing its
         * stack trace. Other exceptions from fromJson, such as an IOException on malformed input,
         * reach the caller.
         */
        fun fromJsonString(pJsonString: String): LoyaltyQuest? {
            var localObject: LoyaltyQuest? = null
            try {
                val moshi = Moshi
                    .Builder()
                    .add(TokenJsonAdapterFactory())
                    .build()
                val jsonAdapter = moshi
                    .adapter(LoyaltyQuest::class.java)
                localObject = jsonAdapter
                    .fromJson(pJsonString)
            } catch (pE: JsonDataException) {
                pE.printStackTrace()
            }

            return localObject
        }
    }
}
