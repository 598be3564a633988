/*
 * Holds an option's display strings, a best-offer flag and rate details, built from JSON and
 * passed between components as a Parcelable. fromJson requires five string keys and fills
 * bestOffer and the nested rateInfo fields only when they are present. default and feePercent are
 * never read from JSON, so parsed options keep 0.0 for both. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order, and each nullable Double travels
 * as an int presence flag followed by its value.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

data class FiatCryptoOption constructor(
        var name: String? = null,
        var description: String? = null,
        var type: String = "",
        var icon: String? = null,
        var viaIcon: String? = null,
        var bestOffer: Boolean = false,
        var currency: String = "",
        var rate: Double = 0.0,
        var minAmount: Double? = null,
        var maxAmount: Double? = null,
        var default: Double = 0.0,
        var feePercent: Double = 0.0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(description)
        out.writeString(type)
        out.writeString(icon)
        out.writeString(viaIcon)
        // The Boolean is written as 1 or 0 because createFromParcel restores it with readInt() !=
        // 0.
        out.writeInt(if (bestOffer) 1 else 0)
        out.writeString(currency)
        out.writeDouble(rate)
        // The local copy allows a smart cast to Double, which a mutable property does not allow.
        val minAmount = this.minAmount
        // Example: a null minAmount writes only 0; a value of 25.0 writes 1 and then 25.0. The
        // reader consumes one or two values to match.
        if (minAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(minAmount)
        }
        val maxAmount = this.maxAmount
        if (maxAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(maxAmount)
        }
        // These two doubles come last, matching the final two readDouble calls in
        // createFromParcel.
        out.writeDouble(default)
        out.writeDouble(feePercent)
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(pJSONObject: JSONObject): FiatCryptoOption? {
            try {
                val selfObject = FiatCryptoOption()
                // getString throws JSONException when a key is missing, so the absence of any of
                // these five keys makes fromJson return null.
                selfObject.name = pJSONObject.getString("name")
                selfObject.description = pJSONObject.getString("description")
                selfObject.type = pJSONObject.getString("type")
                selfObject.icon = pJSONObject.getString("icon")
                selfObject.viaIcon = pJSONObject.getString("viaIcon")
                if (pJSONObject.has("bestOffer")) {
                    selfObject.bestOffer = pJSONObject.getBoolean("bestOffer")
                }
                // rateInfo and each key inside it are optional. Absent ones keep the constructor
                // defaults: currency "", rate 0.0, and null minAmount and maxAmount.
                if (pJSONObject.has("rateInfo")) {
                    val rateInfoObj = pJSONObject.getJSONObject("rateInfo")
                    if (rateInfoObj.has("currency")) {
                        selfObject.currency = rateInfoObj.getString("currency")
                    }
                    if (rateInfoObj.has("rate")) {
                        selfObject.rate = rateInfoObj.getDouble("rate")
                    }
                    if (rateInfoObj.has("minAmount")) {
                        selfObject.minAmount = rateInfoObj.getDouble("minAmount")
                    }
                    if (rateInfoObj.has("maxAmount")) {
                        selfObject.maxAmount = rateInfoObj.getDouble("maxAmount")
                    }
                }
                return selfObject
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FiatCryptoOption> {
            override fun createFromParcel(parcel: Parcel): FiatCryptoOption {
                // Arguments are evaluated left to right, so each presence int is read before its
                // double. The !! on type and currency holds for parcels from writeToParcel, which
                // writes those non-null properties as strings.
                return FiatCryptoOption(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readDouble())
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<FiatCryptoOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
