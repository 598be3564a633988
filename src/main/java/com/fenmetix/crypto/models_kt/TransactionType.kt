/*
 * Carries a transaction type's name and type strings, built from JSON by fromJson and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR must keep the same field
 * order: name, then type.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class TransactionType(
    var name: String? = null,
    var type: String? = null
) : Parcelable {

    companion object {
        fun fromJson(jsonObject: JSONObject): TransactionType? {
            try {
                val transactionType = TransactionType()
                // A missing key leaves its field null. An exception from getString makes fromJson
                // return null instead of a partly filled object.
                if (jsonObject.has("name")) transactionType.name = jsonObject.getString("name")
                if (jsonObject.has("type")) transactionType.type = jsonObject.getString("type")
                return transactionType
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TransactionType> = object : Parcelable.Creator<TransactionType> {
            override fun createFromParcel(parcel: Parcel): TransactionType {
                // Reads in the order writeToParcel writes: name, then type.
                return TransactionType(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TransactionType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(type)
    }
}
