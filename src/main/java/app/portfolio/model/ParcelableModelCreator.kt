/*
 * Rebuilds portfolio, transaction, alert, widget and limit models from a Parcel. The integer kind
 * fixed at construction picks the class, so one instance serves one kind in both methods.
 * createFromParcel reads fields in the order the writer put them, with no names to resync on, and
 * hands nested values to each nested model's CREATOR or to a parcelize-generated creator. newArray
 * returns a typed array of nulls for the same kind, and both methods throw for the same set of
 * kinds.
 */
package app.portfolio.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import androidx.versionedparcelable.ParcelImpl

import com.fenmetix.crypto.appwidget.base.model.WidgetActionType
import com.fenmetix.crypto.appwidget.value_picker.WidgetValueModel
import com.fenmetix.crypto.appwidget.value_picker.WidgetValuePickerModel
import com.fenmetix.crypto.authorization.model.PortfolioLimitFieldModel
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.defi.model.AssetModel
import com.fenmetix.crypto.portfolio.defi.model.BlockchainModel
import com.fenmetix.crypto.portfolio.defi.model.InvestmentModel
import com.fenmetix.crypto.portfolio.defi.model.PortfolioModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.portfolio_v2.model.CoinDataModel
import com.fenmetix.crypto.portfolio_v2.model.FeeModel
import com.fenmetix.crypto.portfolio_v2.model.HashModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.ProfitLossModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionCoinModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionMainComponentModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionNFTAssetsModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionTransferModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel

import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

// base.model.TransactionModel names its kind 23. The kinds whose classes are not in the build wait in
// ParcelableModelCreator.2.kt
// (8 AlertCoinModel, 17-22 media3's metadata entries, 24 CustomAlertActionModel). The models'
// own creators read what they write; @Parcelize models' creators are reached through parcelableCreator.

class ParcelableModelCreator(@JvmField val type: Int) : Parcelable.Creator<Any> {

    /**
     * Shared rules: an Int of 0 before an optional value means null and nothing more is read for
     * it, while any other Int means the value follows. A Boolean is an Int where any non-zero
     * value is true. A list or map is an Int count followed by that many entries. A single read
     * out of step shifts every later field onto the wrong data.
     */
    override fun createFromParcel(parcel: Parcel) = when (type) {
        // Kind 0 nests several models. The main component is always present, while coin data,
        // profit/loss, fee and hash each sit behind a presence flag. The portfolio model goes
        // through parcelize's generated creator. The Date comes from Java serialization: the cast
        // throws NullPointerException if it was written as null, and ClassCastException if it
        // holds another class.
        0 -> TransactionModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Date,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            TransactionMainComponentModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else CoinDataModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else ProfitLossModel.CREATOR.createFromParcel(parcel),
            parcel.readInt().let { count ->
                ArrayList<TransferItemModel>(count).apply {
                    // The list is presized to count, so a negative count makes the ArrayList
                    // constructor throw IllegalArgumentException. For example, a count of 2 reads
                    // two TransferItemModel records back to back before the portfolio model
                    // begins.
                    repeat(count) { add(TransferItemModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcelableCreator<TransactionPortfolioModel>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else FeeModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else HashModel.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )
        1 -> TransactionNFTAssetsModel(parcel.readString(), parcel.readInt() != 0, parcel.readString())
        // createStringArrayList reads its own length prefix, so no count is read here, and a list
        // written as null comes back as null.
        2 -> TransactionPortfolioModel(
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readInt() != 0
        )
        // The transfer list is the only field, so an empty transfer is just a single Int 0.
        3 -> TransactionTransferModel(
            parcel.readInt().let { count ->
                ArrayList<TransferItemModel>(count).apply {
                    repeat(count) { add(TransferItemModel.CREATOR.createFromParcel(parcel)) }
                }
            }
        )
        4 -> TransactionTypeModel(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
        // Each of the two TransactionCoinModel values carries its own presence flag. When neither
        // is present, the record holds two consecutive zero Ints at that point.
        5 -> TransferItemModel(
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else TransactionCoinModel.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else TransactionCoinModel.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0
        )
        6 -> WidgetValueModel(parcel.readString(), parcel.readString())
        // Reads a counted list of WidgetValueModel, then the action type through its CREATOR, then
        // one more WidgetValueModel. That last one has no presence flag, so it is always read.
        7 -> WidgetValuePickerModel(
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<WidgetValueModel>(count).apply {
                    repeat(count) { add(parcelableCreator<WidgetValueModel>().createFromParcel(parcel)) }
                }
            },
            WidgetActionType.CREATOR.createFromParcel(parcel),
            parcelableCreator<WidgetValueModel>().createFromParcel(parcel)
        )
        // Kinds 9, 10 and 12 store an enum by constant name. A null name throws
        // NullPointerException at !!, and a name the enum lacks makes valueOf throw
        // IllegalArgumentException.
        9 -> AlertConditionType.valueOf(parcel.readString()!!)
        10 -> AlertFrequencyType.valueOf(parcel.readString()!!)
        // The first Double is optional behind a flag; the two after it are always present.
        // readParcelable takes the Coin's class name from the parcel and loads it with
        // AlertModel's class loader. The NFT collection follows the same flag rule, with its
        // branches written the other way round.
        11 -> AlertModel(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            AlertConditionType.CREATOR.createFromParcel(parcel),
            AlertFrequencyType.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            AlertType.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readParcelable<Coin>(AlertModel::class.java.classLoader),
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) NFTCollectionAlertModel.CREATOR.createFromParcel(parcel) else null,
            parcel.readString()
        )
        12 -> AlertType.valueOf(parcel.readString()!!)
        // Uses the same pieces as kind 11 in a different order. Here the three Doubles come first
        // and are all required, and the optional Double comes after the frequency type. A change
        // to one reader does not carry over to the other.
        13 -> CreateOrEditAlertModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            AlertConditionType.CREATOR.createFromParcel(parcel),
            AlertFrequencyType.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            AlertType.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Coin>(CreateOrEditAlertModel::class.java.classLoader),
            if (parcel.readInt() == 0) null else NFTCollectionAlertModel.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()
        )
        // Passes the whole parcel to androidx ParcelImpl's creator, which reads its own versioned
        // format.
        14 -> ParcelImpl.CREATOR.createFromParcel(parcel)
        15 -> PortfolioLimitFieldModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        // A nullable Boolean takes two Ints: a presence flag, then the value only when present.
        // For example, 1,0 gives false, 1,5 gives true, and a lone 0 gives null with no second
        // read. The nullable Int uses the same scheme.
        16 -> PortfolioLimitsModel(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readSerializable() as Date,
            parcel.readInt().let { count ->
                ArrayList<PortfolioLimitFieldModel>(count).apply {
                    repeat(count) { add(parcelableCreator<PortfolioLimitFieldModel>().createFromParcel(parcel)) }
                }
            }
        )
        // This is the base-package TransactionModel, not kind 0's. It reads three string-to-Double
        // maps in a row, each with its own count. orEmpty stores a null key under the empty-string
        // key, and a repeated key keeps the value read last. LinkedHashMap keeps keys in the order
        // they first appear.
        23 -> com.fenmetix.crypto.base.model.TransactionModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readInt().let { count ->
                LinkedHashMap<String, Double>(count).also { map ->
                    repeat(count) { map[parcel.readString().orEmpty()] = parcel.readDouble() }
                }
            },
            parcel.readInt().let { count ->
                LinkedHashMap<String, Double>(count).also { map ->
                    repeat(count) { map[parcel.readString().orEmpty()] = parcel.readDouble() }
                }
            },
            parcel.readInt().let { count ->
                LinkedHashMap<String, Double>(count).also { map ->
                    repeat(count) { map[parcel.readString().orEmpty()] = parcel.readDouble() }
                }
            },
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readSerializable() as Date,
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        25 -> AssetModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble()
        )
        26 -> BlockchainModel(parcel.readString(), parcel.readString())
        // Three Doubles are optional behind flags: one after the ninth string and two after the
        // asset list. Each asset is read through AssetModel.CREATOR, the class kind 25 builds.
        27 -> InvestmentModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString(),
            parcel.readInt().let { count ->
                ArrayList<AssetModel>(count).apply {
                    repeat(count) { add(AssetModel.CREATOR.createFromParcel(parcel)) }
                }
            },
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readString()
        )
        // Kind 28 is the last numbered model. After the refused kinds, every other number,
        // including 29 and any negative, falls to else and reads a ProtocolDetailsIntentModel
        // whose selection type is the fourth field.
        28 -> PortfolioModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        // Kinds whose classes are not in the build (ParcelableModelCreator.2.kt) are refused, not misread.
        8, 17, 18, 19, 20, 21, 22, 24 -> throw IllegalArgumentException("Parcelable kind $type is not in the build")
        else -> ProtocolDetailsIntentModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            PortfolioSelectionType.CREATOR.createFromParcel(parcel),
            parcel.readString()
        )
    }

    /**
     * arrayOfNulls returns an array whose element class matches the kind, with every slot null for
     * the caller to fill. A negative size throws NegativeArraySizeException.
     */
    override fun newArray(size: Int) = when (type) {
        // Kind 0 is the portfolio_v2 TransactionModel imported above. Kind 23 uses the full name
        // because both classes share the simple name.
        0 -> arrayOfNulls<TransactionModel>(size)
        1 -> arrayOfNulls<TransactionNFTAssetsModel>(size)
        2 -> arrayOfNulls<TransactionPortfolioModel>(size)
        3 -> arrayOfNulls<TransactionTransferModel>(size)
        4 -> arrayOfNulls<TransactionTypeModel>(size)
        5 -> arrayOfNulls<TransferItemModel>(size)
        6 -> arrayOfNulls<WidgetValueModel>(size)
        7 -> arrayOfNulls<WidgetValuePickerModel>(size)
        9 -> arrayOfNulls<AlertConditionType>(size)
        10 -> arrayOfNulls<AlertFrequencyType>(size)
        11 -> arrayOfNulls<AlertModel>(size)
        12 -> arrayOfNulls<AlertType>(size)
        13 -> arrayOfNulls<CreateOrEditAlertModel>(size)
        14 -> arrayOfNulls<ParcelImpl>(size)
        15 -> arrayOfNulls<PortfolioLimitFieldModel>(size)
        16 -> arrayOfNulls<PortfolioLimitsModel>(size)
        23 -> arrayOfNulls<com.fenmetix.crypto.base.model.TransactionModel>(size)
        25 -> arrayOfNulls<AssetModel>(size)
        26 -> arrayOfNulls<BlockchainModel>(size)
        27 -> arrayOfNulls<InvestmentModel>(size)
        28 -> arrayOfNulls<PortfolioModel>(size)
        // Throws for exactly the kinds createFromParcel rejects, and else likewise maps every
        // unmatched number to ProtocolDetailsIntentModel, so the two methods stay in step.
        8, 17, 18, 19, 20, 21, 22, 24 -> throw IllegalArgumentException("Parcelable kind $type is not in the build")
        else -> arrayOfNulls<ProtocolDetailsIntentModel>(size)
    }
}
