package com.fenmetix.crypto.usergoal.model

import android.os.Parcel
import android.os.Parcelable
import app.velberio.ParcelCreator

/**
 * The user's portfolio goal: the amount to reach in a currency, and the share page and image the
 * backend makes for it once set.
 */
data class UserGoalModel(
    val amount: Double,
    val currency: String,
    val shareUrl: String? = null,
    val imageUrl: String? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(amount)
        dest.writeString(currency)
        dest.writeString(shareUrl)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        // The merged creator (app.velberio.ParcelCreator kind 7) reads it back.
        @JvmField
        val CREATOR: Parcelable.Creator<UserGoalModel> = ParcelCreator(7) as Parcelable.Creator<UserGoalModel>
    }
}
