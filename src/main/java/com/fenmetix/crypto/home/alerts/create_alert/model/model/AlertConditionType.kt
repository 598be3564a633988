package com.fenmetix.crypto.home.alerts.create_alert.model.model

import app.portfolio.model.ParcelableModelCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * The condition of a custom alert: a price or value below or above a limit, or a change (down, up,
 * either way) by a percentage. The backend takes its name in lower case (`conditionType`).
 */
enum class AlertConditionType : Parcelable {
    Less,
    More,
    Decreased,
    Increased,
    Changed;

    /** The backend's number (`conditionType`), as models.ConditionType numbers it (ModelMapper.toAlertModel). */
    val type: Int
        get() = when (this) {
            More -> 0
            Less -> 1
            Increased -> 2
            Decreased -> 3
            Changed -> 4
        }

    /** The condition's label in the alerts list (alerts.AlertViewHolder), followed there by its value. */
    val displayName: Int
        get() = when (this) {
            Less -> com.fenmetix.crypto.R.string.alert_condition_less
            More -> com.fenmetix.crypto.R.string.alert_condition_more
            Decreased -> com.fenmetix.crypto.R.string.alert_condition_decreased
            Increased -> com.fenmetix.crypto.R.string.alert_condition_increased
            Changed -> com.fenmetix.crypto.R.string.alert_condition_changed
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        // The shared creator; 9 selects the reader for this model.
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<AlertConditionType> = ParcelableModelCreator(9) as Parcelable.Creator<AlertConditionType>
    }
}
