package com.fenmetix.crypto.home.alerts.create_alert.model.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The condition of a custom alert: a price or value below or above a limit, or a change (down, up,
 * either way) by a percentage. The backend takes its name in lower case (`conditionType`). Written
 * from its callers (AlertSwitchMaps, the alert models and view models, ParcelableModelCreator).
 */
enum class AlertConditionType : Parcelable {
    Less,
    More,
    Decreased,
    Increased,
    Changed;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertConditionType> = object : Parcelable.Creator<AlertConditionType> {
            override fun createFromParcel(source: Parcel): AlertConditionType = valueOf(source.readString()!!)
            override fun newArray(size: Int): Array<AlertConditionType?> = arrayOfNulls(size)
        }
    }
}
