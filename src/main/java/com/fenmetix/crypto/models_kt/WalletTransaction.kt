/*
 * Holds a transaction hash and a status string, and can be built from JSON through Moshi or passed
 * between Android components as a Parcelable. Both fields are nullable, so a JSON object or parcel
 * that lacks them still produces an instance. The isSuccess, isPending and isFailed checks compare
 * status against the constants in the companion object.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

@Keep
data class WalletTransaction(
    var txHash: String? = null,
    var status: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<WalletTransaction> {
        const val STATUS_SUCCESS = "success"
        const val STATUS_PENDING = "pending"
        /**
         * The failed state is matched by the literal "error", so a status of "failed" satisfies
         * none of the three checks.
         */
        const val STATUS_FAILED = "error"


        /**
         * A new Moshi instance is built on each call. A JsonDataException, such as a wrong field
         * type, is printed and turned into a null result. Other IOExceptions, including malformed
         * JSON, propagate to the caller.
         */
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): WalletTransaction? {
            try {
                return Moshi.Builder()
                    .add(
                        java.util.Date::class.java, Rfc3339DateJsonAdapter()
                    )
                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(WalletTransaction::class.java)
                    .fromJson(pJsonString)
            } catch (e: JsonDataException) {
                e.printStackTrace()
            }
            return null
        }


        /**
         * readString may return null here, which fits the nullable fields. The read order has to
         * match writeToParcel: hash first, then status.
         */
        override fun createFromParcel(parcel: Parcel): WalletTransaction {
            return WalletTransaction(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WalletTransaction?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * With a null or unrecognised status, all three checks return false.
     */
    fun isSuccess(): Boolean {
        return status == STATUS_SUCCESS
    }

    fun isPending(): Boolean {
        return status == STATUS_PENDING
    }

    fun isFailed(): Boolean {
        return status == STATUS_FAILED
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, position: Int) {
        dest.writeString(txHash)
        dest.writeString(status)
    }
}
