/*
 * Carries one wallet provider choice: its name, icon, best-price flag, priority, default fiat and
 * list of Rate entries. It reaches other components in two ways: as a Parcelable, where
 * writeToParcel and CREATOR must handle the fields in exactly the same order, and from JSON
 * through fromJsonString. Any field added to the class needs a matching write and read in both
 * parcel methods.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

data class WalletProviderOption(
    var name: String,
    var icon: String,
    var bestPrice: Boolean = false,
    var priority: Int,
    var defaultFiat: String,
    var fiats: List<Rate> = listOf()
) : Parcelable {

    companion object {
        @Suppress("Unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<WalletProviderOption> {
            override fun createFromParcel(parcel: Parcel): WalletProviderOption {
                val name = parcel.readString()!!
                val icon = parcel.readString()!!
                // Booleans travel as an int, 1 or 0, matching writeToParcel.
                val bestPrice = parcel.readInt() != 0
                val priority = parcel.readInt()
                val defaultFiat = parcel.readString()!!
                val count = parcel.readInt()
                val fiats = ArrayList<Rate>(count)
                for (index in 0 until count) {
                    // Each Rate is read with its parcelize creator, so its layout must match what
                    // rate.writeToParcel wrote.
                    fiats.add(parcelableCreator<Rate>().createFromParcel(parcel))
                }
                return WalletProviderOption(name, icon, bestPrice, priority, defaultFiat, fiats)
            }

            override fun newArray(size: Int): Array<WalletProviderOption?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): WalletProviderOption? {
            return try {
                // KotlinJsonAdapterFactory lets JSON keys that are absent fall back to Kotlin
                // defaults such as bestPrice and fiats.
                val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                val jsonAdapter = moshi.adapter(WalletProviderOption::class.java)
                jsonAdapter.fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
        out.writeString(icon)
        out.writeInt(if (bestPrice) 1 else 0)
        out.writeInt(priority)
        out.writeString(defaultFiat)
        // List size first, so the creator knows how many rates to read back
        out.writeInt(fiats.size)
        for (rate in fiats) {
            rate.writeToParcel(out, i)
        }
    }
}
