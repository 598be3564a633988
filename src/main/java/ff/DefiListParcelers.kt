package ff

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models_kt.DefiItem
import com.fenmetix.crypto.models_kt.DefiPair
import com.fenmetix.crypto.models_kt.DefiTotalItem
import io.realm.RealmList

// Each parcels a model's RealmList (models_kt.Defi, DefiItem, DefiTotal) as its size followed by
// the items, and reads it back in that order.

/** Writes and reads the parcelable items of a RealmList. */
abstract class RealmListParceler<T : Parcelable>(private val creator: Parcelable.Creator<T>) {
    fun write(list: RealmList<T>?, out: Parcel) {
        if (list == null) {
            out.writeInt(-1)
            return
        }
        out.writeInt(list.size)
        for (item in list) item.writeToParcel(out, 0)
    }

    fun create(parcel: Parcel): RealmList<T> {
        val list = RealmList<T>()
        val size = parcel.readInt()
        for (i in 0 until size) list.add(creator.createFromParcel(parcel))
        return list
    }
}

object DefiItemListParceler : RealmListParceler<DefiItem>(DefiItem.CREATOR)

object DefiPairListParceler : RealmListParceler<DefiPair>(DefiPair.CREATOR)

object DefiTotalItemListParceler : RealmListParceler<DefiTotalItem>(DefiTotalItem.CREATOR)
