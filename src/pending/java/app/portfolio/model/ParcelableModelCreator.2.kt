// The rest of ParcelableModelCreator: the kinds whose classes are not in the build
// (AlertCoinModel, media3's metadata entries, CustomAlertActionModel). Each branch (and its newArray
// branch) goes back into ParcelableModelCreator's when as its class compiles, then this file is deleted.
package app.portfolio.model

import android.os.Parcel
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.flac.PictureFrame
import androidx.media3.extractor.metadata.flac.VorbisComment
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.media3.extractor.metadata.icy.IcyInfo
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertCoinModel
import com.fenmetix.crypto.home.alerts.custom_alert_action.model.CustomAlertActionModel

/**
 * type picks the class that createFromParcel builds and that newArray allocates. Both whens must
 * list the same kinds, and any other type throws IllegalArgumentException from either one.
 */
class ParcelableModelCreator(val type: Int) {
    fun createFromParcel(parcel: Parcel): Any = when (type) {
        // Values are read in the exact order they were written. Each nullable double is preceded
        // by an int flag: 0 means null and its double is not read, so the next read goes to the
        // following field.
        8 -> AlertCoinModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble()
        )
        // The string is read before the int, so the writer must use that order. checkNotNull
        // throws IllegalStateException for a null string. The local type shadows the property.
        17 -> {
            val type = checkNotNull(parcel.readString())
            val profileIconId = parcel.readInt()
            AppInfoTable(profileIconId, type)
        }
        // Kinds 18 to 22 pass the parcel to each class's own parcel constructor.
        18 -> EventMessage(parcel)
        19 -> PictureFrame(parcel)
        20 -> VorbisComment(parcel)
        21 -> IcyHeaders(parcel)
        22 -> IcyInfo(parcel)
        // An int other than 0 becomes true. The final value is read by AlertType.CREATOR from the
        // same parcel, right after the two strings.
        24 -> CustomAlertActionModel(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            AlertType.CREATOR.createFromParcel(parcel)
        )
        else -> throw IllegalArgumentException()
    }

    /**
     * Returns an array of nulls of the requested size, and a size of 0 gives an empty array.
     */
    fun newArray(size: Int): Array<*> = when (type) {
        8 -> arrayOfNulls<AlertCoinModel>(size)
        17 -> arrayOfNulls<AppInfoTable>(size)
        18 -> arrayOfNulls<EventMessage>(size)
        19 -> arrayOfNulls<PictureFrame>(size)
        20 -> arrayOfNulls<VorbisComment>(size)
        21 -> arrayOfNulls<IcyHeaders>(size)
        22 -> arrayOfNulls<IcyInfo>(size)
        24 -> arrayOfNulls<CustomAlertActionModel>(size)
        else -> throw IllegalArgumentException()
    }
}
