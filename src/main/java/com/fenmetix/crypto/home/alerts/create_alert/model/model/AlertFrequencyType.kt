package com.fenmetix.crypto.home.alerts.create_alert.model.model

import app.portfolio.model.ParcelableModelCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * How often a custom alert fires: every time its condition holds (Persistent) or once (Time).
 */
enum class AlertFrequencyType : Parcelable {
    Persistent,
    Time;

    /** The backend's number (`frequencyType`), as models.FrequencyType numbers it (ModelMapper.toAlertModel). */
    val type: Int
        get() = if (this == Persistent) 1 else 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        // The shared creator; 10 selects the reader for this model.
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AlertFrequencyType> = ParcelableModelCreator(10) as Parcelable.Creator<AlertFrequencyType>
    }
}
