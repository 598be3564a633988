/*
 * Describes a transaction's method, fee, amount, symbol, coin id and native coin value, with every
 * value held as a non-null string. It can be parsed from JSON through Moshi or passed between
 * Android components as a Parcelable. The six fields are written and read in declaration order, so
 * the two parcel methods must stay in step with each other.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

@Keep
data class WalletTransactionMethod(
    var method: String,
    var fee: String,
    var amount: String,
    var symbol: String,
    var coinId: String,
    var nativeCoinValue: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WalletTransactionMethod> {

        /**
         * KotlinJsonAdapterFactory rejects a missing or null value for any of the non-null fields
         * with a JsonDataException. That exception is printed and becomes a null result, while
         * malformed JSON still throws an IOException.
         */
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): WalletTransactionMethod? {

            try {

                return Moshi.Builder()

                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(WalletTransactionMethod::class.java)
                    .fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            return null

        }

        override fun createFromParcel(parcel: Parcel): WalletTransactionMethod {
            // The six reads follow the write order in writeToParcel. The !! throws a
            // NullPointerException if any string in the parcel is null.
            return WalletTransactionMethod(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WalletTransactionMethod?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing this order or adding a field requires the same change in createFromParcel, or the
     * values are read into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, position: Int) {

        dest.writeString(method)
        dest.writeString(fee)
        dest.writeString(amount)
        dest.writeString(symbol)
        dest.writeString(coinId)
        dest.writeString(nativeCoinValue)

    }
}
