package com.fenmetix.crypto.notification

import android.os.Parcel
import android.os.Parcelable
import notification.NotificationPermissionTypeCreator

/**
 * Why the notification-permission screen is shown (loyalty rewards, price alerts, the home page);
 * it travels in the screen's arguments as its name.
 */
enum class NotificationPermissionType : Parcelable {
    LOYALTY,
    ALERTS,
    HOME;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationPermissionType?> = NotificationPermissionTypeCreator()
    }
}
