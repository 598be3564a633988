/*
 * Holds four values read from JSON keys such as "+clicked_branch_link" and "~referring_link", and
 * carries them across Android Parcels. fromJsonString fills an instance through Moshi with the
 * reflective Kotlin adapter factory. writeToParcel and CREATOR handle the same fields in the same
 * order, so a change on one side needs the same change on the other.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as TokenJsonAdapterFactory

@JsonClass(generateAdapter = true)
class BranchModel(
    @Json(name = "+clicked_branch_link") var clickedBranchLink: Boolean? = false,
    @Json(name = "+is_first_session") var isFirstSession: Boolean? = false,
    @Json(name = "i") var refId: String? = null,
    @Json(name = "~referring_link") var referralLink: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    // Each nullable flag is preceded by a marker telling whether a value follows.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // True is written as 1, 1, false as 1, 0, and null as a single 0. The let block yields
        // writeInt's Unit, so the elvis branch runs only when the flag is null.
        clickedBranchLink?.let {
            writeInt(1)
            writeInt(if (clickedBranchLink == true) 1 else 0)
        } ?: writeInt(0)
        isFirstSession?.let {
            writeInt(1)
            writeInt(if (isFirstSession == true) 1 else 0)
        } ?: writeInt(0)
        // writeString accepts null and readString returns it, so both strings need no marker.
        writeString(refId)
        writeString(referralLink)
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<BranchModel> = object : Parcelable.Creator<BranchModel> {
            override fun createFromParcel(parcel: Parcel): BranchModel {
                // Arguments are evaluated left to right, matching the write order. A flag's second
                // readInt runs only after a non-zero marker, so a null flag consumes one int.
                return BranchModel(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BranchModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Builds a new Moshi on every call. Returns null if fromJson throws JsonDataException, after printing
         * its stack trace, or if fromJson itself yields null.
         */
        fun fromJsonString(pJsonString: String): BranchModel? {
            var localObject: BranchModel? = null
            try {
                val moshi = Moshi
                    .Builder()
                    .add(TokenJsonAdapterFactory())
                    .build()
                val jsonAdapter = moshi
                    .adapter(BranchModel::class.java)
                localObject = jsonAdapter
                    .fromJson(pJsonString)
            } catch (pE: JsonDataException) {
                pE.printStackTrace()
            }

            return localObject
        }
    }
}
