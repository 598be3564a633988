/*
 * Rebuilds a NotificationPermissionType from a parcel by reading one string and resolving it as a
 * constant's name.
 */
package notification

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.notification.NotificationPermissionType

class NotificationPermissionTypeCreator : Parcelable.Creator<NotificationPermissionType?> {

    /**
     * Throws if the string is null or names no constant.
     */
    override fun createFromParcel(parcel: Parcel): NotificationPermissionType =
        NotificationPermissionType.valueOf(parcel.readString()!!)

    override fun newArray(size: Int): Array<NotificationPermissionType?> = arrayOfNulls(size)
}
