/*
 * Rebuilds portfolio, coin, transaction and goal models from a Parcel, and wraps a nested
 * Parcelable for type 0. The integer passed to the constructor picks which model both
 * createFromParcel and newArray produce. Each branch reads fields strictly in the order they were
 * written, so every branch has to match its model's writer field for field. Nullable values are
 * preceded by an int flag, booleans travel as ints, and maps and lists are written as a count
 * followed by their entries. The private helpers handle those counted maps and lists.
 */
package androidx.databinding

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.AdditionalFieldModel
import com.fenmetix.crypto.portfolio_v2.model.CoinDataModel
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.ConnectionModel
import com.fenmetix.crypto.portfolio_v2.model.FeeModel
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.portfolio_v2.model.HashModel
import com.fenmetix.crypto.portfolio_v2.model.NetworkModel
import com.fenmetix.crypto.portfolio_v2.model.OpenOrdersContractModel
import com.fenmetix.crypto.portfolio_v2.model.OpenPositionsContractModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioConnectAndMergeModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioReceiveModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionCoinModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.portfolio_v2.model.ProfitLossModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import com.fenmetix.crypto.portfolio_v2.model.TotalProfitLossModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionCoinModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionMainComponentModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionNFTAssetsModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import tf.AssetType
import tf.DependencyType
import java.util.Date

/**
 * Parcelable Creator for several model classes; [type] selects which one.
 */
class ModelParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Reads fields one by one from the parcel's current position, so a branch that reads one field
     * too many or too few misaligns every later field and every later object in the same parcel.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        // Only 0 through 28 have their own branch; any other value, negatives included, falls to
        // the final else and is read as a TransactionMainComponentModel.
        return when (type) {
            // Uses this class's class loader to resolve the nested Parcelable's class, then wraps
            // the result in an ObservableParcelable.
            0 -> ObservableParcelable<Parcelable>(
                parcel.readParcelable(ModelParcelCreator::class.java.classLoader)
            )
            1 -> AdditionalFieldModel(parcel.readString(), parcel.readString())
            // Field order is string, double, double, string, string, int; swapping the two doubles
            // would still parse but would silently exchange their values.
            2 -> CoinDataModel(
                parcel.readString(), parcel.readDouble(), parcel.readDouble(),
                parcel.readString(), parcel.readString(), parcel.readInt()
            )
            // Booleans are stored as ints: any non-zero int gives true and only 0 gives false, so
            // a written 2 still reads as true.
            3 -> CoinModel(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readDouble(), parcel.readInt() != 0,
                parcel.readString(), parcel.readInt() != 0
            )
            4 -> ConnectionModel(parcel.readString(), parcel.readString(), parcel.readString())
            // A nullable nested object is a flag int followed by the object's own fields only when
            // the flag is non-zero. With flag 0 nothing more is consumed for that slot, so the
            // next flag is read straight away.
            5 -> FeeModel(
                parcel.readDouble(), parcel.readDouble(), parcel.readString(),
                if (parcel.readInt() == 0) null else TransactionCoinModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else TransactionCoinModel.CREATOR.createFromParcel(parcel)
            )
            // A nullable Int uses two ints when present and one when absent: flags 1 then 42 yield
            // 42, while flag 0 yields null and leaves the following string as the next read.
            6 -> GoalInfoModel(
                parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else UserGoalLorreVikModel.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readFloat(), parcel.readString(), parcel.readInt() != 0, parcel.readString(),
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString(),
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt()
            )
            7 -> HashModel(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readInt() != 0
            )
            8 -> NetworkModel(parcel.readString(), parcel.readString(), parcel.readString())
            // Shares its layout with type 10: a string, then a PortfolioSelectionType read in
            // place by its own creator.
            9 -> OpenOrdersContractModel(
                parcel.readString(),
                PortfolioSelectionType.CREATOR.createFromParcel(parcel)
            )
            10 -> OpenPositionsContractModel(
                parcel.readString(),
                PortfolioSelectionType.CREATOR.createFromParcel(parcel)
            )
            // The asset type is stored by its constant name and resolved with valueOf, so renaming
            // a constant makes older parcels fail to read. The second double map is optional
            // behind a flag, while the other maps are always present, even when empty, because
            // their count comes first.
            11 -> PortfolioAssetModel(
                parcel.readString(),
                CoinModel.CREATOR.createFromParcel(parcel),
                readDoubleMap(parcel),
                if (parcel.readInt() == 0) null else readDoubleMap(parcel),
                readNestedDoubleMap(parcel),
                readNestedDoubleMap(parcel),
                parcel.readDouble(),
                parcel.readInt(),
                AssetType.valueOf(parcel.readString()),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt()
            )
            // Five plain strings, read in order with no flags.
            12 -> PortfolioConnectAndMergeModel(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString()
            )
            // The two longs come first. The Coin is read with this model's class loader, and the
            // transaction types follow as a counted list.
            13 -> PortfolioHistoryFilterModel(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readParcelable<Coin>(PortfolioHistoryFilterModel::class.java.classLoader),
                readList(parcel, TransactionTypeModel.CREATOR),
                parcel.readString()
            )
            // The tab is optional behind a flag, but the Coin is read through readParcelable,
            // which carries its own null marker and needs no extra flag here.
            14 -> PortfolioIntentModel(
                parcel.readString(),
                if (parcel.readInt() == 0) null else PortfolioTabModel.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Coin>(PortfolioIntentModel::class.java.classLoader),
                parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readString(),
                parcel.readString()
            )
            // The Date is read through Java serialization and cast to a nullable Date. The child
            // portfolios are read recursively with PortfolioModel's own creator behind a flag, so
            // a nested portfolio can have children of its own. The nullable Boolean near the end
            // is two ints: flag 1 then 0 yields false, while flag 0 yields null.
            15 -> PortfolioModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                PortfolioType.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                DependencyType.valueOf(parcel.readString()),
                readStringMap(parcel),
                TotalProfitLossModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readInt() != 0,
                PortfolioSyncState.CREATOR.createFromParcel(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                parcel.readSerializable() as Date?,
                readList(parcel, PortfolioAssetModel.CREATOR),
                if (parcel.readInt() == 0) null else readList(parcel, PortfolioModel.CREATOR),
                if (parcel.readInt() == 0) null else ConnectionModel.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                PortfolioSelectionType.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readParcelable<Coin>(PortfolioModel::class.java.classLoader),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            // Child receive models are read recursively, and a null list differs from an empty
            // one: flag 0 gives null, while flag 1 and count 0 give an empty list.
            16 -> PortfolioReceiveModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                PortfolioType.CREATOR.createFromParcel(parcel),
                DependencyType.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) null else readList(parcel, PortfolioReceiveModel.CREATOR),
                if (parcel.readInt() == 0) null else ConnectionModel.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()
            )
            // Two strings; this is the element type of the counted list read inside type 19.
            17 -> PortfolioSelectionCoinModel(parcel.readString(), parcel.readString())
            // The source is optional behind a flag, but the selection type that follows has no
            // flag and is always read.
            18 -> PortfolioSelectionIntentModel(
                if (parcel.readInt() == 0) null else PortfolioSelectionSource.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0,
                PortfolioSelectionType.CREATOR.createFromParcel(parcel), parcel.readInt() != 0
            )
            // The dependency type is resolved by name with valueOf. Child selections are read
            // recursively behind a flag, and the coin list is read with no flag, so it is never
            // null.
            19 -> PortfolioSelectionModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                DependencyType.valueOf(parcel.readString()),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else readList(parcel, PortfolioSelectionModel.CREATOR),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ConnectionModel.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readFloat(),
                readList(parcel, PortfolioSelectionCoinModel.CREATOR),
                PortfolioSelectionType.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                PortfolioType.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0
            )
            // Types 20 to 23 store an enum constant by its name. They return the existing constant
            // for that name, so the result can be compared by identity.
            20 -> PortfolioSelectionSource.valueOf(parcel.readString())
            21 -> PortfolioSelectionType.valueOf(parcel.readString())
            22 -> PortfolioSortOrder.valueOf(parcel.readString())
            23 -> PortfolioTabModel.valueOf(parcel.readString())
            // The third double is optional behind a flag. With flag 0 the next read is the first
            // string, so the optional value takes one int when absent and an int plus a double
            // when present.
            24 -> ProfitLossModel(
                parcel.readDouble(), parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt(),
                parcel.readInt(), parcel.readInt() != 0
            )
            // The coin is read in place with no flag, so it is always present. The double that
            // follows is optional.
            25 -> ReceiveCoinModel(
                CoinModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(),
                parcel.readInt() != 0
            )
            // The counted list of additional fields sits between two strings, and the network
            // model is read last, in place.
            26 -> ReceiveNetworkModel(
                parcel.readString(),
                readList(parcel, AdditionalFieldModel.CREATOR),
                parcel.readString(),
                NetworkModel.CREATOR.createFromParcel(parcel)
            )
            // Seven counted maps read back to back. Each map's count tells the reader where the
            // next map starts, so a wrong count corrupts every map after it.
            27 -> TotalProfitLossModel(
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel),
                readDoubleMap(parcel)
            )
            // Four plain strings. After this branch, the else branch reads a string list that the
            // parcel itself decodes, then a counted list of NFT assets.
            28 -> TransactionCoinModel(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString()
            )
            else -> TransactionMainComponentModel(
                parcel.createStringArrayList(),
                parcel.readInt() != 0,
                readList(parcel, TransactionNFTAssetsModel.CREATOR),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readFloat()
            )
        }
    }

    /**
     * Must keep the same numbering as createFromParcel, so an array for a given code holds the
     * class that code deserializes. Like createFromParcel, any unknown code maps to
     * TransactionMainComponentModel.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (type) {
            // Star projection, because the wrapped type is not known when the array is created.
            0 -> arrayOfNulls<ObservableParcelable<*>>(size)
            1 -> arrayOfNulls<AdditionalFieldModel>(size)
            2 -> arrayOfNulls<CoinDataModel>(size)
            3 -> arrayOfNulls<CoinModel>(size)
            4 -> arrayOfNulls<ConnectionModel>(size)
            5 -> arrayOfNulls<FeeModel>(size)
            6 -> arrayOfNulls<GoalInfoModel>(size)
            7 -> arrayOfNulls<HashModel>(size)
            8 -> arrayOfNulls<NetworkModel>(size)
            9 -> arrayOfNulls<OpenOrdersContractModel>(size)
            10 -> arrayOfNulls<OpenPositionsContractModel>(size)
            11 -> arrayOfNulls<PortfolioAssetModel>(size)
            12 -> arrayOfNulls<PortfolioConnectAndMergeModel>(size)
            13 -> arrayOfNulls<PortfolioHistoryFilterModel>(size)
            14 -> arrayOfNulls<PortfolioIntentModel>(size)
            15 -> arrayOfNulls<PortfolioModel>(size)
            16 -> arrayOfNulls<PortfolioReceiveModel>(size)
            17 -> arrayOfNulls<PortfolioSelectionCoinModel>(size)
            18 -> arrayOfNulls<PortfolioSelectionIntentModel>(size)
            19 -> arrayOfNulls<PortfolioSelectionModel>(size)
            20 -> arrayOfNulls<PortfolioSelectionSource>(size)
            21 -> arrayOfNulls<PortfolioSelectionType>(size)
            22 -> arrayOfNulls<PortfolioSortOrder>(size)
            23 -> arrayOfNulls<PortfolioTabModel>(size)
            24 -> arrayOfNulls<ProfitLossModel>(size)
            25 -> arrayOfNulls<ReceiveCoinModel>(size)
            26 -> arrayOfNulls<ReceiveNetworkModel>(size)
            27 -> arrayOfNulls<TotalProfitLossModel>(size)
            28 -> arrayOfNulls<TransactionCoinModel>(size)
            else -> arrayOfNulls<TransactionMainComponentModel>(size)
        }
    }

    // Reads a count, then that many key/value pairs (string key, double value).
    private fun readDoubleMap(parcel: Parcel): LinkedHashMap<String, Double> {
        // The count also becomes the initial capacity. A count of 0 gives an empty map with no
        // further reads, and a negative count makes the LinkedHashMap constructor throw
        // IllegalArgumentException.
        val size = parcel.readInt()
        val map = LinkedHashMap<String, Double>(size)
        for (i in 0 until size) {
            // The key is read before the value because Kotlin evaluates the index before the
            // assigned value. A repeated key overwrites the earlier entry, so the map can end up
            // smaller than the count while the reads still stay aligned. LinkedHashMap keeps the
            // written order.
            map[parcel.readString()] = parcel.readDouble()
        }
        return map
    }

    // Reads a count, then that many string keys each followed by a double map.
    private fun readNestedDoubleMap(parcel: Parcel): LinkedHashMap<String, LinkedHashMap<String, Double>> {
        // One count for the outer entries. Each inner map then carries its own count, so the total
        // number of reads depends on every inner count.
        val size = parcel.readInt()
        val map = LinkedHashMap<String, LinkedHashMap<String, Double>>(size)
        for (i in 0 until size) {
            // Reads the outer key first, then delegates to readDoubleMap, which consumes that
            // inner map's own count and entries.
            map[parcel.readString()] = readDoubleMap(parcel)
        }
        return map
    }

    // Reads a count, then that many string key/value pairs.
    private fun readStringMap(parcel: Parcel): LinkedHashMap<String, String> {
        // Same layout as readDoubleMap, with string values instead of doubles; a negative count
        // throws in the same way.
        val size = parcel.readInt()
        val map = LinkedHashMap<String, String>(size)
        for (i in 0 until size) {
            // Key then value, both strings; a repeated key keeps only the last value read.
            map[parcel.readString()] = parcel.readString()
        }
        return map
    }

    // Reads a count, then that many items through the given creator.
    private fun <T> readList(parcel: Parcel, creator: Parcelable.Creator<T>): ArrayList<T> {
        // The count sets the list's initial capacity, so a negative count makes the ArrayList
        // constructor throw IllegalArgumentException before anything else is read.
        val size = parcel.readInt()
        val list = ArrayList<T>(size)
        for (i in 0 until size) {
            // Each item's creator must consume exactly the bytes its writer produced, because the
            // next item starts wherever this one stops.
            list.add(creator.createFromParcel(parcel))
        }
        return list
    }
}
