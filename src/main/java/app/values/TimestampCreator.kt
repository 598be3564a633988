/*
 * Rebuilds a Firebase Timestamp from a Parcel by reading a long and then an int, so the writer
 * must use that same order.
 */
package app.values

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

public class TimestampCreator : Parcelable.Creator<Timestamp> {
    /**
     * The long is passed as the seconds argument and the int as the nanoseconds argument, so a
     * reversed write order would mix up the two values.
     */
    override fun createFromParcel(source: Parcel): Timestamp =
        Timestamp(source.readLong(), source.readInt())

    override fun newArray(size: Int): Array<Timestamp?> = arrayOfNulls(size)
}
