/*
 * Rebuilds objects from an Android Parcel, with the int given to the constructor choosing which
 * class createFromParcel reads and which element class newArray allocates. Each branch consumes
 * values in one fixed order that must mirror the writer: strings, doubles, ints standing for
 * booleans, count-prefixed lists and maps, and nested objects handed to other creators that
 * continue from the same parcel position. A nullable nested value is preceded by an int flag,
 * where zero means null and nothing more is read for it. The only state is type, so one instance
 * can serve any number of reads.
 */
package app.velberio

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.usergoal.model.ExitInputType
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.internal.ParcelableSparseBooleanArray
import com.google.android.material.internal.ParcelableSparseIntArray
import com.google.firebase.messaging.RemoteMessage
import app.defi3.CoinCalcViewModel
import kotlinx.parcelize.parcelableCreator

/**
 * Parcelable creator shared by several types; [type] selects which one is built.
 */
class ParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Reads forward from the parcel's current position; a !! after readString throws
     * NullPointerException when null was written there, and a branch that consumes more or fewer
     * values than the writer stored shifts every later read.
     */
    override fun createFromParcel(p: Parcel): Any {
        when (type) {
            // Kinds 0-7, 10-12 and 25-27 are compile-only (their built
            // classes carry their own CREATOR, and no file asks this creator for them); a read the built model
            // holds non-null takes !!, and @Parcelize models' creators are reached through parcelableCreator.
            // Kind 7 is UserGoalModel.CREATOR.
            // Kinds 8, 9, 13-23 (exoplayer2 metadata) and 28 (ledger) wait in ParcelCreator.2.kt (src/pending).
            // Enums travel as their constant name, so renaming a constant breaks parcels written
            // before the rename, and valueOf throws on an unknown name.
            0 -> return ExitInputType.valueOf(p.readString()!!)
            // Kotlin evaluates arguments left to right, so the reads follow the 15 constructor
            // parameters in order; each boolean travels as an int, where any nonzero value such as
            // 1 gives true and 0 gives false.
            1 -> return com.fenmetix.crypto.usergoal.model.ExitPriceModel(
                p.readString()!!, p.readString()!!, p.readString()!!, p.readDouble(),
                p.readString()!!, p.readString(), p.readString(), p.readString(),
                p.readString()!!, p.readDouble(), p.readDouble(), p.readString()!!,
                p.readDouble(), p.readInt() != 0, p.readInt() != 0
            )
            2 -> return com.fenmetix.crypto.usergoal.model.LorreVikCoinModel(
                p.readString()!!, p.readString()!!, p.readString()!!, p.readDouble(), p.readString()
            )
            // The nested coin model comes first, then a string and a double, then a list written
            // as a count followed by that many ExitPriceModel records; a count of 2 means two full
            // 15-value records are read before the next string. The list has no null flag, and a
            // negative count makes the ArrayList constructor throw IllegalArgumentException.
            3 -> return com.fenmetix.crypto.usergoal.model.LorreVikItemModel(
                parcelableCreator<com.fenmetix.crypto.usergoal.model.LorreVikCoinModel>().createFromParcel(p),
                p.readString()!!, p.readDouble(),
                p.readInt().let { size ->
                    ArrayList<com.fenmetix.crypto.usergoal.model.ExitPriceModel>(size).also { l ->
                        repeat(size) { l += com.fenmetix.crypto.usergoal.model.ExitPriceModel.CREATOR.createFromParcel(p) }
                    }
                },
                p.readString()!!, p.readDouble(), p.readString()!!, p.readInt() != 0,
                p.readString()!!, p.readDouble(), p.readString()!!, p.readInt() != 0,
                com.fenmetix.crypto.coin_details.model.CoinExitPricesItemModel.CREATOR.createFromParcel(p)
            )
            // After an int and a float come three maps, each a count followed by key and value
            // pairs; the locals k and v force the key to be read before the value. LinkedHashMap
            // keeps the written order and a repeated key overwrites, so count 2 with pairs a=1.0
            // and a=2.0 leaves one entry, a=2.0.
            4 -> return com.fenmetix.crypto.usergoal.model.LorreVikModel(
                p.readInt(), p.readFloat(),
                p.readInt().let { size ->
                    LinkedHashMap<String, Double>(size).also { m ->
                        repeat(size) { val k = p.readString()!!; val v = p.readDouble(); m[k] = v }
                    }
                },
                p.readInt().let { size ->
                    LinkedHashMap<String, Double>(size).also { m ->
                        repeat(size) { val k = p.readString()!!; val v = p.readDouble(); m[k] = v }
                    }
                },
                p.readInt().let { size ->
                    LinkedHashMap<String, Double>(size).also { m ->
                        repeat(size) { val k = p.readString()!!; val v = p.readDouble(); m[k] = v }
                    }
                }
            )
            5 -> return com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel(p.readString()!!, p.readString()!!)
            // Each of the four parts starts with an int flag, and the two lists add a count after
            // a nonzero flag: flag 0 yields null and reads nothing more, while flag 1 then count 3
            // reads three items.
            6 -> return com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel(
                p.readInt().takeIf { it != 0 }?.let { com.fenmetix.crypto.usergoal.model.UserGoalModel.CREATOR.createFromParcel(p) },
                p.readInt().takeIf { it != 0 }?.let { parcelableCreator<com.fenmetix.crypto.usergoal.model.LorreVikModel>().createFromParcel(p) },
                if (p.readInt() != 0)
                    p.readInt().let { size ->
                        ArrayList<com.fenmetix.crypto.usergoal.model.LorreVikItemModel>(size).also { l ->
                            repeat(size) { l += parcelableCreator<com.fenmetix.crypto.usergoal.model.LorreVikItemModel>().createFromParcel(p) }
                        }
                    }
                else null,
                if (p.readInt() != 0)
                    p.readInt().let { size ->
                        ArrayList<com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel>(size).also { l ->
                            repeat(size) { l += parcelableCreator<com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel>().createFromParcel(p) }
                        }
                    }
                else null
            )
            7 -> return com.fenmetix.crypto.usergoal.model.UserGoalModel(
                p.readDouble(), p.readString()!!, p.readString(), p.readString()
            )
            10 -> {
                val size = p.readInt()
                val array: SparseBooleanArray = ParcelableSparseBooleanArray(size)
                val keys = IntArray(size)
                val values = BooleanArray(size)
                // Each array read consumes its own length prefix and throws RuntimeException if it
                // differs from the count, so the writer stores the count once alone and once
                // before each array.
                p.readIntArray(keys)
                p.readBooleanArray(values)
                // Pairs are matched by index, and put replaces an existing key, so a duplicate key
                // keeps the later value.
                for (i in 0 until size) {
                    array.put(keys[i], values[i])
                }
                return array
            }
            // Same layout as kind 10, with an int array in place of the boolean values.
            11 -> {
                val size = p.readInt()
                val array: SparseIntArray = ParcelableSparseIntArray(size)
                val keys = IntArray(size)
                val values = IntArray(size)
                p.readIntArray(keys)
                p.readIntArray(values)
                for (i in 0 until size) {
                    array.put(keys[i], values[i])
                }
                return array
            }
            12 -> {
                // validateObjectHeader returns the position where this object ends, and the loop
                // reads field headers until the parcel reaches it.
                val end = SafeParcelReader.validateObjectHeader(p)
                var bundle: Bundle? = null
                while (p.dataPosition() < end) {
                    val header = SafeParcelReader.readHeader(p)
                    // only field 2 (the message bundle) is read, everything else is skipped
                    if (SafeParcelReader.getFieldId(header) != 2) {
                        SafeParcelReader.skipUnknownField(p, header)
                        continue
                    }
                    // If field 2 appears twice the later bundle wins; if it never appears, bundle
                    // stays null and is passed as is.
                    bundle = SafeParcelReader.createBundle(p, header)
                }
                // Throws if the field reads did not stop exactly at the end position.
                SafeParcelReader.ensureAtEnd(p, end)
                return RemoteMessage(bundle)
            }
            // The type is read first through its generated creator, then eight strings, a
            // BigDecimal, and the remaining strings and two int-coded booleans; a required string
            // slot holding null throws at its !!.
            25 -> return com.fenmetix.crypto.defi.model.DefiReviewModel(
                parcelableCreator<com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType>().createFromParcel(p),
                p.readString(), p.readString(), p.readString()!!, p.readString()!!, p.readString()!!,
                p.readString(), p.readString()!!, p.readString()!!,
                p.readSerializable() as java.math.BigDecimal,
                p.readString()!!, p.readString(), p.readString(), p.readString(), p.readString(),
                p.readString(), p.readString()!!, p.readInt() != 0, p.readInt() != 0,
                p.readString(), p.readString()!!, p.readString()!!, p.readString(), p.readString()!!
            )
            // Children are this same class read recursively, so the parcel holds a depth-first
            // tree: a node's string, its child count, each child in full, and only then the node's
            // PortfolioType, with a leaf writing count 0.
            26 -> return com.fenmetix.crypto.defi.model.PortfolioPreselectionModel(
                p.readString()!!,
                p.readInt().let { size ->
                    ArrayList<com.fenmetix.crypto.defi.model.PortfolioPreselectionModel>(size).also { l ->
                        repeat(size) { l += parcelableCreator<com.fenmetix.crypto.defi.model.PortfolioPreselectionModel>().createFromParcel(p) }
                    }
                },
                com.fenmetix.crypto.portfolio_v2.enums.PortfolioType.CREATOR.createFromParcel(p)
            )
            27 -> return com.fenmetix.crypto.home.more.settings.SettingsPageSource.valueOf(p.readString()!!)
            // Kind 24 (DefiCoinModel.CREATOR).
            // The value is read with Java serialization and cast, so a null or a different type
            // written here fails with an exception.
            else -> return com.fenmetix.crypto.defi.model.DefiCoinModel(
                p.readSerializable() as java.math.BigDecimal,
                p.readInt().takeIf { it != 0 }?.let {
                    // The count follows only when the flag is nonzero; flag 0 leaves the map null.
                    // Coin is read with DefiCoinModel's class loader to resolve the class name
                    // stored in the parcel, and the last string becomes a CoinCalcViewModel
                    // constant by name.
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
        // arrayOfNulls creates an array of the concrete class and the cast only changes the static
        // type, since JVM arrays are covariant; size 0 gives an empty array and a negative size
        // throws NegativeArraySizeException.
        when (type) {
            0 -> return arrayOfNulls<ExitInputType>(size) as Array<Any?>
            1 -> return arrayOfNulls<com.fenmetix.crypto.usergoal.model.ExitPriceModel>(size) as Array<Any?>
            2 -> return arrayOfNulls<com.fenmetix.crypto.usergoal.model.LorreVikCoinModel>(size) as Array<Any?>
            3 -> return arrayOfNulls<com.fenmetix.crypto.usergoal.model.LorreVikItemModel>(size) as Array<Any?>
            4 -> return arrayOfNulls<com.fenmetix.crypto.usergoal.model.LorreVikModel>(size) as Array<Any?>
            5 -> return arrayOfNulls<com.fenmetix.crypto.usergoal.model.UserGoalCompletedModel>(size) as Array<Any?>
            6 -> return arrayOfNulls<com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel>(size) as Array<Any?>
            7 -> return arrayOfNulls<com.fenmetix.crypto.usergoal.model.UserGoalModel>(size) as Array<Any?>
            10 -> return arrayOfNulls<com.google.android.material.internal.ParcelableSparseBooleanArray>(size) as Array<Any?>
            11 -> return arrayOfNulls<com.google.android.material.internal.ParcelableSparseIntArray>(size) as Array<Any?>
            12 -> return arrayOfNulls<com.google.firebase.messaging.RemoteMessage>(size) as Array<Any?>
            25 -> return arrayOfNulls<com.fenmetix.crypto.defi.model.DefiReviewModel>(size) as Array<Any?>
            26 -> return arrayOfNulls<com.fenmetix.crypto.defi.model.PortfolioPreselectionModel>(size) as Array<Any?>
            27 -> return arrayOfNulls<com.fenmetix.crypto.home.more.settings.SettingsPageSource>(size) as Array<Any?>
            else -> return arrayOfNulls<com.fenmetix.crypto.defi.model.DefiCoinModel>(size) as Array<Any?>
        }
    }
}
