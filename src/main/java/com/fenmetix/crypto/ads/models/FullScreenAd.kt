/*
 * Holds the settings for one full-screen ad and lets it pass between Android components inside a
 * Parcel. writeToParcel writes all twelve fields in declaration order, and CREATOR reads them back
 * in exactly that order. Reordering, adding or removing a field on one side without the other
 * shifts every later read onto the wrong value. Booleans travel as ints.
 */
package com.fenmetix.crypto.ads.models

import android.os.Parcel
import android.os.Parcelable

data class FullScreenAd(
    val id: String,
    val userType: String?,
    val lottieFile: String,
    val showIntervalHours: Double,
    val maxShowCount: Int,
    val dornetiaEvent: String?,
    val audioUrl: String?,
    val audioPlayTime: Long,
    val eventTriggerOffsetTime: Long,
    val showCloseButton: Boolean,
    val closeOnFinish: Boolean,
    val deepLink: String?,
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FullScreenAd> = object : Parcelable.Creator<FullScreenAd> {
            // id and lottieFile are non-null, so the !! throws if the parcel held null in either
            // slot. The other string fields accept null.
            override fun createFromParcel(parcel: Parcel): FullScreenAd {
                return FullScreenAd(
                    id = parcel.readString()!!,
                    userType = parcel.readString(),
                    lottieFile = parcel.readString()!!,
                    showIntervalHours = parcel.readDouble(),
                    maxShowCount = parcel.readInt(),
                    dornetiaEvent = parcel.readString(),
                    audioUrl = parcel.readString(),
                    audioPlayTime = parcel.readLong(),
                    eventTriggerOffsetTime = parcel.readLong(),
                    showCloseButton = parcel.readInt() != 0,
                    closeOnFinish = parcel.readInt() != 0,
                    deepLink = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<FullScreenAd?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userType)
        dest.writeString(lottieFile)
        dest.writeDouble(showIntervalHours)
        dest.writeInt(maxShowCount)
        dest.writeString(dornetiaEvent)
        dest.writeString(audioUrl)
        dest.writeLong(audioPlayTime)
        dest.writeLong(eventTriggerOffsetTime)
        // true is written as 1 and false as 0, the form createFromParcel expects.
        dest.writeInt(if (showCloseButton) 1 else 0)
        dest.writeInt(if (closeOnFinish) 1 else 0)
        dest.writeString(deepLink)
    }
}
