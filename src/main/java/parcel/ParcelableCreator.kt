package parcel

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.defi.earn.pool.SafetyModel

/**
 * Parcelable creator shared by several types; [type] selects which one is built. Its one caller is
 * SafetyModel.CREATOR = ParcelableCreator(9): only kind 9 is known; it reads text, then type, as
 * SafetyModel.writeToParcel writes them.
 */
class ParcelableCreator(private val type: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(parcel: Parcel): Any = SafetyModel(parcel.readString()!!, parcel.readString()!!)

    override fun newArray(size: Int): Array<out Any?> = arrayOfNulls<SafetyModel>(size)
}
