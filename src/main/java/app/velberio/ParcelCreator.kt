package app.velberio

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import app.defi3.CoinCalcViewModel

/**
 * Parcelable creator shared by several types; [type] selects which one is built.
 */
class ParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Every branch reads fields in exactly the order the matching writer wrote them, so any
     * reordering or added field on either side shifts every later read and corrupts the rest of
     * the parcel.
     */
    override fun createFromParcel(p: Parcel): Any {
        when (type) {
            // Kind 24 (DefiCoinModel.CREATOR). The other kinds (usergoal, settings and ledger models,
            // exoplayer/material/firebase parcelables) wait in ParcelCreator.2.kt (src/pending).
            // The value is read with Java serialization and cast, so a null or a different type
            // written here fails with an exception.
            else -> return com.fenmetix.crypto.defi.model.DefiCoinModel(
                p.readSerializable() as java.math.BigDecimal,
                p.readInt().takeIf { it != 0 }?.let {
                    p.readInt().let { size ->
                        LinkedHashMap<String, Double>(size).also { m ->
                            repeat(size) { val k = p.readString()!!; val v = p.readDouble(); m[k] = v }
                        }
                    }
                },
                p.readParcelable<Coin>(com.fenmetix.crypto.defi.model.DefiCoinModel::class.java.classLoader),
                p.readString(), p.readInt() != 0, p.readString(), p.readString(),
                p.readInt() != 0, CoinCalcViewModel.valueOf(p.readString()!!)
            )
        }
    }

    /**
     * Creates a typed array for the same type value as createFromParcel, so the element type
     * matches what is read; an unmatched type value falls back to DefiCoinModel.
     */
    override fun newArray(size: Int): Array<Any?> {
        when (type) {
            else -> return arrayOfNulls<com.fenmetix.crypto.defi.model.DefiCoinModel>(size) as Array<Any?>
        }
    }
}
