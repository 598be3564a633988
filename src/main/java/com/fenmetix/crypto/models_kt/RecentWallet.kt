/*
 * Holds a wallet address with an optional name, connection id and portfolio id, and converts it to
 * and from parcels and JSON.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

data class RecentWallet(
    val name: String? = null,
    val walletAddress: String,
    val connectionId: String? = null,
    val portfolioId: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match createFromParcel, since parcel values are read back by position
     * only.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(walletAddress)
        out.writeString(connectionId)
        out.writeString(portfolioId)
    }

    companion object {
        /**
         * Builds a reflective Moshi on every call. It returns null after printing the trace for
         * wrong-shaped JSON, such as a missing walletAddress; malformed JSON propagates as
         * IOException.
         */
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): RecentWallet? {
            try {
                val moshi = Moshi.Builder()
                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                return moshi.adapter<RecentWallet>(RecentWallet::class.java)
                    .fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Android looks up this static field by name to recreate instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecentWallet> = RecentWallet.Creator()
    }

    class Creator : Parcelable.Creator<RecentWallet> {
        override fun createFromParcel(`in`: Parcel): RecentWallet {
            // A null walletAddress in the parcel throws NullPointerException.
            return RecentWallet(
                name = `in`.readString(), walletAddress = `in`.readString()!!,
                connectionId = `in`.readString(), portfolioId = `in`.readString()
            )
        }

        override fun newArray(size: Int): Array<RecentWallet?> {
            return arrayOfNulls(size)
        }
    }
}
