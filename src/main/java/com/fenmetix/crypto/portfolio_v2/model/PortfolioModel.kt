/*
 * Flattens a portfolio snapshot into an Android Parcel and rebuilds it on the other side,
 * including its nested sub-portfolios, assets, value maps and feature flags. writeToParcel emits
 * the fields in declaration order, and the CREATOR's createFromParcel reads them back in exactly
 * that order, because a Parcel carries no field names. Nullable primitives and optional objects
 * are preceded by a 0/1 presence marker, maps and lists are preceded by their element count, and
 * Booleans travel as 0/1 ints. Any change to a constructor parameter must be mirrored at the same
 * position in both methods.
 */
package com.fenmetix.crypto.portfolio_v2.model

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioSyncState
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType

import tf.DependencyType

import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * Only the var properties (parentId, order, dependencyType, fetchDate, isMultiChain,
 * isMultiAddress, isWalletConnected) can be reassigned after construction, and data-class equality
 * compares every constructor value, including the nested lists and maps.
 */
data class PortfolioModel(
    val id: String,
    var parentId: String?,
    val name: String,
    val image: String?,
    var order: Int,
    val type: PortfolioType,
    val displayName: String,
    var dependencyType: DependencyType,
    val additionalInfo: Map<String, String>,
    val totalProfitLoss: TotalProfitLossModel,
    val totalCost: Double?,
    val totalCostCurrency: String?,
    val showOnTotal: Boolean,
    val syncState: PortfolioSyncState,
    val price: Map<String, Double>,
    val priceWithoutDefi: Map<String, Double>,
    val priceOnlyDefi: Map<String, Double>,
    val profit: Map<String, Double>,
    val profitPercent: Map<String, Double>,
    var fetchDate: Date?,
    val portfolioAssets: List<PortfolioAssetModel>,
    val subPortfolios: List<PortfolioModel>?,
    val connectionModel: ConnectionModel?,
    val syncable: Boolean,
    val walletAddress: String?,
    val formattedWalletAddress: String?,
    val customParent: Boolean,
    val portfolioErrorMessage: String?,
    val showFixButton: Boolean,
    val selectionType: PortfolioSelectionType,
    val canChangeSelectionType: Boolean,
    val blockchain: String?,
    val hiddenCoinCount: Int,
    var isMultiChain: Boolean,
    var isMultiAddress: Boolean,
    val hasOpenOrders: Boolean,
    val openPositionsSupported: Boolean,
    val discoverSupported: Boolean,
    val nftSupported: Boolean,
    val defiSupported: Boolean,
    val swapSupported: Boolean,
    val earnSupported: Boolean,
    val alertsSupported: Boolean,
    val depositSupported: Boolean,
    val walletType: Int?,
    var isWalletConnected: Boolean?,
    val packageData: String?,
    val chainId: Long?,
    val nativeCoin: Coin?,
    val ensName: String?,
    val transactionNotificationAvailable: Boolean,
    val transactionNotification: Boolean
) : Parcelable {

    // The write order is the wire format: the reader relies only on the counts and presence flags
    // written here, so reordering, adding or skipping one write shifts every later read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentId)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(order)
        // type, syncState and selectionType each write themselves, and the reader calls the
        // matching CREATOR at the same position.
        type.writeToParcel(parcel, flags)
        parcel.writeString(displayName)
        // Stored by constant name and restored with valueOf, so a name that no longer exists in
        // DependencyType throws IllegalArgumentException on read.
        parcel.writeString(dependencyType.name)
        // Count first, then key and value strings for each entry. An empty map writes just 0 and
        // reads back as an empty map, because associate runs over an empty range.
        parcel.writeInt(additionalInfo.size)
        additionalInfo.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        totalProfitLoss.writeToParcel(parcel, flags)
        // Presence marker: null writes a single 0, and a value writes 1 followed by the double, so
        // 1250.5 becomes 1 then 1250.5. The reader checks the int before deciding whether to read
        // a double.
        if (totalCost == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalCost)
        }
        parcel.writeString(totalCostCurrency)
        parcel.writeInt(if (showOnTotal) 1 else 0)
        syncState.writeToParcel(parcel, flags)
        // The five Double maps share one layout, a count followed by a string key and a double
        // value for each entry. They are read back by five consecutive readMap calls in this
        // order: price, priceWithoutDefi, priceOnlyDefi, profit, profitPercent.
        parcel.writeInt(price.size)
        price.forEach {
            parcel.writeString(it.key)
            parcel.writeDouble(it.value)
        }
        parcel.writeInt(priceWithoutDefi.size)
        priceWithoutDefi.forEach {
            parcel.writeString(it.key)
            parcel.writeDouble(it.value)
        }
        parcel.writeInt(priceOnlyDefi.size)
        priceOnlyDefi.forEach {
            parcel.writeString(it.key)
            parcel.writeDouble(it.value)
        }
        parcel.writeInt(profit.size)
        profit.forEach {
            parcel.writeString(it.key)
            parcel.writeDouble(it.value)
        }
        parcel.writeInt(profitPercent.size)
        profitPercent.forEach {
            parcel.writeString(it.key)
            parcel.writeDouble(it.value)
        }
        // Written as a Serializable, so null round-trips as null and the reader casts the result
        // back to Date?.
        parcel.writeSerializable(fetchDate)
        // No presence flag is written here because the list is non-null; only the count precedes
        // the assets.
        parcel.writeInt(portfolioAssets.size)
        portfolioAssets.forEach {
            it.writeToParcel(parcel, flags)
        }
        // Two ints precede the children: the presence flag, then the count. Each child then writes
        // its full layout recursively, so one parcel holds the whole tree depth-first. An empty
        // non-null list writes 1, 0 and reads back as an empty list, which stays distinct from
        // null.
        if (subPortfolios == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subPortfolios.size)
            subPortfolios.forEach { subPortfolioModel ->
                subPortfolioModel.writeToParcel(parcel, flags)
            }
        }
        if (connectionModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            connectionModel.writeToParcel(parcel, flags)
        }
        // The reader treats any non-zero int as true.
        parcel.writeInt(if (syncable) 1 else 0)
        parcel.writeString(walletAddress)
        parcel.writeString(formattedWalletAddress)
        parcel.writeInt(if (customParent) 1 else 0)
        parcel.writeString(portfolioErrorMessage)
        parcel.writeInt(if (showFixButton) 1 else 0)
        selectionType.writeToParcel(parcel, flags)
        parcel.writeInt(if (canChangeSelectionType) 1 else 0)
        parcel.writeString(blockchain)
        parcel.writeInt(hiddenCoinCount)
        parcel.writeInt(if (isMultiChain) 1 else 0)
        parcel.writeInt(if (isMultiAddress) 1 else 0)
        parcel.writeInt(if (hasOpenOrders) 1 else 0)
        parcel.writeInt(if (openPositionsSupported) 1 else 0)
        parcel.writeInt(if (discoverSupported) 1 else 0)
        parcel.writeInt(if (nftSupported) 1 else 0)
        parcel.writeInt(if (defiSupported) 1 else 0)
        parcel.writeInt(if (swapSupported) 1 else 0)
        parcel.writeInt(if (earnSupported) 1 else 0)
        parcel.writeInt(if (alertsSupported) 1 else 0)
        parcel.writeInt(if (depositSupported) 1 else 0)
        if (walletType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(walletType)
        }
        // A nullable Boolean needs up to two ints, presence then value, so null, false and true
        // become 0, then 1,0, then 1,1.
        if (isWalletConnected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isWalletConnected!!) 1 else 0)
        }
        parcel.writeString(packageData)
        // For example, a chainId of 137 becomes the marker 1 followed by the long 137, while null
        // is a single 0.
        if (chainId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(chainId)
        }
        // writeParcelable handles null itself, so no separate marker is written. The reader passes
        // this class's loader so the Coin creator can be found.
        parcel.writeParcelable(nativeCoin, flags)
        parcel.writeString(ensName)
        parcel.writeInt(if (transactionNotificationAvailable) 1 else 0)
        parcel.writeInt(if (transactionNotification) 1 else 0)
    }

    // Returns 0, declaring no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortfolioModel> = object : Parcelable.Creator<PortfolioModel> {
            override fun createFromParcel(parcel: Parcel): PortfolioModel {
                // Shared reader for the five Double maps; each call must consume one block written
                // by the matching forEach loop in writeToParcel.
                val readMap = { TotalProfitLossModel.readDoubleMap(parcel) }
                // Arguments are positional and evaluated left to right, so their order is the read
                // order and must match the write sequence line for line. Conditional reads such as
                // the presence markers consume the value only when the marker is non-zero.
                // Sub-portfolios reuse this same createFromParcel recursively.
                return PortfolioModel(
                    parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString(),
                    parcel.readInt(), PortfolioType.CREATOR.createFromParcel(parcel), parcel.readString()!!,
                    DependencyType.valueOf(parcel.readString()!!),
                    (0 until parcel.readInt()).associate { parcel.readString()!! to parcel.readString()!! },
                    TotalProfitLossModel.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readDouble(), parcel.readString(),
                    parcel.readInt() != 0, PortfolioSyncState.CREATOR.createFromParcel(parcel),
                    readMap(), readMap(), readMap(), readMap(), readMap(),
                    parcel.readSerializable() as Date?,
                    List(parcel.readInt()) { parcelableCreator<PortfolioAssetModel>().createFromParcel(parcel) },
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) { createFromParcel(parcel) },
                    if (parcel.readInt() == 0) null else ConnectionModel.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readInt() != 0,
                    parcel.readString(), parcel.readInt() != 0, PortfolioSelectionType.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0, parcel.readString(), parcel.readInt(),
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readParcelable<Coin>(PortfolioModel::class.java.classLoader),
                    parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0
                )
            }
            // Required by Parcelable.Creator for array unparceling; every slot starts as null.
            override fun newArray(size: Int) = arrayOfNulls<PortfolioModel>(size)
        }
    }
}
