/*
 * Holds the full state of one portfolio, including nested sub-portfolios, and moves it across
 * Android Parcel boundaries. The constructor stores every argument as given. equals, hashCode and
 * toString all cover every field, which gives the class value semantics over its whole state.
 * writeToParcel and Creator.createFromParcel form a matched pair: the reader consumes primitives,
 * enums, maps and lists in exactly the order the writer emits them, so any field added or
 * reordered in one must change in the other too. Sub-portfolios are written and read by recursing
 * into the same pair.
 */
package com.fenmetix.crypto.portfolios_v2_contract.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmetix.crypto.portfolio_v2.model.OpenPositionModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;
import com.fenmetix.crypto.portfolios_v2_contract.model.enums.PortfolioSyncState;
import com.fenmetix.crypto.portfolios_v2_contract.model.enums.PortfolioType;
import com.walletconnect.Intrinsics;
import com.walletconnect.ParcelBooleanHelper;
import com.walletconnect.ParcelListHelper;
import com.walletconnect.PortfolioDependencyType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PortfolioModel implements Parcelable {

    /**
     * Android looks up this static field by name when it rebuilds instances from a Parcel. It also
     * serves the recursive read of subPortfolios in createFromParcel.
     */
    public static final Parcelable.Creator<PortfolioModel> CREATOR = new Creator();

    public final String id;

    /**
     * Mutable and nullable. It is part of hashCode, so changing it while the instance sits in a
     * hash-based set or map key leaves it filed under the old hash.
     */
    public String parentId;

    public final String name;

    public final String image;

    /**
     * Mutable, and added to hashCode as a raw int, so reassigning it changes the hash.
     */
    public int order;

    public final PortfolioType type;

    public final String displayName;

    /**
     * Crosses the Parcel as its constant name, so renaming an enum constant breaks reading of any
     * Parcel written before the rename.
     */
    public PortfolioDependencyType dependencyType;

    /**
     * Not null-checked by the constructor, but hashCode and writeToParcel call methods on it
     * directly, so it must be non-null.
     */
    public final Map<String, String> additionalInfo;

    public final double totalCost;

    public final String totalCostCurrency;

    public final boolean showOnTotal;

    public final PortfolioSyncState syncState;

    /**
     * price, profit and profitPercent must be non-null maps with non-null values. writeToParcel
     * unboxes each value, and hashCode dereferences each map.
     */
    public final Map<String, Double> price;

    public final Map<String, Double> profit;

    public final Map<String, Double> profitPercent;

    /**
     * Mutable and nullable. It crosses the Parcel through Java serialization, not field by field.
     */
    public Date fetchDate;

    /**
     * Written with only a size prefix and no presence flag, unlike openPositions. It must
     * therefore be non-null for hashCode and writeToParcel.
     */
    public List<PortfolioAssetModel> portfolioAssets;

    /**
     * Nullable. On the Parcel a 0 flag stands for null and a 1 flag is followed by the size and
     * the elements, so null and empty stay distinct.
     */
    public List<OpenPositionModel> openPositions;

    /**
     * Each element is another full PortfolioModel, so equals, hashCode, toString and parceling all
     * recurse to the depth of the nesting.
     */
    public List<PortfolioModel> subPortfolios;

    /**
     * Nullable. On the Parcel a 0 or 1 presence flag comes before the nested object.
     */
    public final ConnectionModel connectionModel;

    public final boolean syncable;

    public final boolean isCSWallet;

    /**
     * A three-state value: null, TRUE or FALSE. On the Parcel it becomes [0], [1,1] or [1,0].
     */
    public final Boolean hasCSWalletPin;

    public final String walletAddress;

    public final String formattedWalletAddress;

    public final boolean customParent;

    public final String portfolioErrorMessage;

    public final boolean showFixButton;

    public final PortfolioSelectionType selectionType;

    public final boolean canChangeSelectionType;

    public final String blockchain;

    public final boolean isWalletConnectV1;

    /**
     * Stored and parcelled as a plain int, with no range check.
     */
    public final int hiddenCoinCount;

    /**
     * This and isMultiAddress are the only non-final boolean fields. Both feed hashCode.
     */
    public boolean isMultiChain;

    public boolean isMultiAddress;

    public final boolean hasOpenOrders;

    public final boolean orderNotificationsEnabled;

    public final boolean orderNotificationsSupported;

    public final boolean nftSupported;

    public final boolean defiSupported;

    public final boolean swapSupported;

    public final boolean earnSupported;

    public final boolean alertsSupported;

    public final boolean depositSupported;

    /**
     * Takes every field positionally. createFromParcel calls it with its locals in the same order,
     * so two adjacent parameters of the same type can be swapped there without a compile error.
     */
    public PortfolioModel(String id,
                          String parentId,
                          String name,
                          String image,
                          int order,
                          PortfolioType type,
                          String displayName,
                          PortfolioDependencyType dependencyType,
                          Map<String, String> additionalInfo,
                          double totalCost,
                          String totalCostCurrency,
                          boolean showOnTotal,
                          PortfolioSyncState syncState,
                          Map<String, Double> price,
                          Map<String, Double> profit,
                          Map<String, Double> profitPercent,
                          Date fetchDate,
                          List<PortfolioAssetModel> portfolioAssets,
                          List<OpenPositionModel> openPositions,
                          List<PortfolioModel> subPortfolios,
                          ConnectionModel connectionModel,
                          boolean syncable,
                          boolean isCSWallet,
                          Boolean hasCSWalletPin,
                          String walletAddress,
                          String formattedWalletAddress,
                          boolean customParent,
                          String portfolioErrorMessage,
                          boolean showFixButton,
                          PortfolioSelectionType selectionType,
                          boolean canChangeSelectionType,
                          String blockchain,
                          boolean isWalletConnectV1,
                          int hiddenCoinCount,
                          boolean isMultiChain,
                          boolean isMultiAddress,
                          boolean hasOpenOrders,
                          boolean orderNotificationsEnabled,
                          boolean orderNotificationsSupported,
                          boolean nftSupported,
                          boolean defiSupported,
                          boolean swapSupported,
                          boolean earnSupported,
                          boolean alertsSupported,
                          boolean depositSupported) {
        // Only these seven reference parameters are checked. The other reference parameters may be
        // null unless hashCode or writeToParcel dereference them.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(dependencyType, "dependencyType");
        Intrinsics.checkNotNullParameter(syncState, "syncState");
        Intrinsics.checkNotNullParameter(selectionType, "selectionType");
        // Maps, lists and the Date are stored by reference, not copied, so later changes by the
        // caller show through in this instance and in its hash.
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.image = image;
        this.order = order;
        this.type = type;
        this.displayName = displayName;
        this.dependencyType = dependencyType;
        this.additionalInfo = additionalInfo;
        this.totalCost = totalCost;
        this.totalCostCurrency = totalCostCurrency;
        this.showOnTotal = showOnTotal;
        this.syncState = syncState;
        this.price = price;
        this.profit = profit;
        this.profitPercent = profitPercent;
        this.fetchDate = fetchDate;
        this.portfolioAssets = portfolioAssets;
        this.openPositions = openPositions;
        this.subPortfolios = subPortfolios;
        this.connectionModel = connectionModel;
        this.syncable = syncable;
        this.isCSWallet = isCSWallet;
        this.hasCSWalletPin = hasCSWalletPin;
        this.walletAddress = walletAddress;
        this.formattedWalletAddress = formattedWalletAddress;
        this.customParent = customParent;
        this.portfolioErrorMessage = portfolioErrorMessage;
        this.showFixButton = showFixButton;
        this.selectionType = selectionType;
        this.canChangeSelectionType = canChangeSelectionType;
        this.blockchain = blockchain;
        this.isWalletConnectV1 = isWalletConnectV1;
        this.hiddenCoinCount = hiddenCoinCount;
        this.isMultiChain = isMultiChain;
        this.isMultiAddress = isMultiAddress;
        this.hasOpenOrders = hasOpenOrders;
        this.orderNotificationsEnabled = orderNotificationsEnabled;
        this.orderNotificationsSupported = orderNotificationsSupported;
        this.nftSupported = nftSupported;
        this.defiSupported = defiSupported;
        this.swapSupported = swapSupported;
        this.earnSupported = earnSupported;
        this.alertsSupported = alertsSupported;
        this.depositSupported = depositSupported;
    }

    @Override
    public final int hashCode() {
        // Folds each field in declaration order with multiplier 31, and int overflow simply wraps.
        // For example, if id hashes to 5 and parentId is null, the running value is 31*5+0 = 155
        // before name is added.
        int result = id.hashCode();
        result = 31 * result + (parentId == null ? 0 : parentId.hashCode());
        result = 31 * result + name.hashCode();
        result = 31 * result + (image == null ? 0 : image.hashCode());
        result = 31 * result + order;
        result = 31 * result + type.hashCode();
        result = 31 * result + displayName.hashCode();
        result = 31 * result + dependencyType.hashCode();
        result = 31 * result + additionalInfo.hashCode();
        // Double.hashCode matches the Double.compare test in equals, so NaN values hash alike and
        // 0.0 and -0.0 hash apart.
        result = 31 * result + Double.hashCode(totalCost);
        result = 31 * result + (totalCostCurrency == null ? 0 : totalCostCurrency.hashCode());
        // Booleans add 1 or 0, and nullable fields add 0 when null. The same rule holds for every
        // later boolean and guarded field.
        result = 31 * result + (showOnTotal ? 1 : 0);
        result = 31 * result + syncState.hashCode();
        result = 31 * result + price.hashCode();
        result = 31 * result + profit.hashCode();
        result = 31 * result + profitPercent.hashCode();
        result = 31 * result + (fetchDate == null ? 0 : fetchDate.hashCode());
        // No null guard here, so a null portfolioAssets makes hashCode throw.
        result = 31 * result + portfolioAssets.hashCode();
        result = 31 * result + (openPositions == null ? 0 : openPositions.hashCode());
        // A non-null subPortfolios list hashes each child PortfolioModel in turn, so deep trees
        // make this costly.
        result = 31 * result + (subPortfolios == null ? 0 : subPortfolios.hashCode());
        result = 31 * result + (connectionModel == null ? 0 : connectionModel.hashCode());
        result = 31 * result + (syncable ? 1 : 0);
        result = 31 * result + (isCSWallet ? 1 : 0);
        result = 31 * result + (hasCSWalletPin == null ? 0 : hasCSWalletPin.hashCode());
        result = 31 * result + (walletAddress == null ? 0 : walletAddress.hashCode());
        result = 31 * result + (formattedWalletAddress == null ? 0 : formattedWalletAddress.hashCode());
        result = 31 * result + (customParent ? 1 : 0);
        result = 31 * result + (portfolioErrorMessage == null ? 0 : portfolioErrorMessage.hashCode());
        result = 31 * result + (showFixButton ? 1 : 0);
        result = 31 * result + selectionType.hashCode();
        result = 31 * result + (canChangeSelectionType ? 1 : 0);
        result = 31 * result + (blockchain == null ? 0 : blockchain.hashCode());
        result = 31 * result + (isWalletConnectV1 ? 1 : 0);
        result = 31 * result + hiddenCoinCount;
        result = 31 * result + (isMultiChain ? 1 : 0);
        result = 31 * result + (isMultiAddress ? 1 : 0);
        result = 31 * result + (hasOpenOrders ? 1 : 0);
        result = 31 * result + (orderNotificationsEnabled ? 1 : 0);
        result = 31 * result + (orderNotificationsSupported ? 1 : 0);
        result = 31 * result + (nftSupported ? 1 : 0);
        result = 31 * result + (defiSupported ? 1 : 0);
        result = 31 * result + (swapSupported ? 1 : 0);
        result = 31 * result + (earnSupported ? 1 : 0);
        result = 31 * result + (alertsSupported ? 1 : 0);
        result = 31 * result + (depositSupported ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Prints every field, including nested lists and sub-portfolios through their own
        // toString, so the output grows with the tree.
        return "PortfolioModel(id=" + id + ", parentId=" + parentId + ", name=" + name + ", image=" + image + ", order=" + order + ", type=" + type + ", displayName=" + displayName + ", dependencyType=" + dependencyType + ", additionalInfo=" + additionalInfo + ", totalCost=" + totalCost + ", totalCostCurrency=" + totalCostCurrency + ", showOnTotal=" + showOnTotal + ", syncState=" + syncState + ", price=" + price + ", profit=" + profit + ", profitPercent=" + profitPercent + ", fetchDate=" + fetchDate + ", portfolioAssets=" + portfolioAssets + ", openPositions=" + openPositions + ", subPortfolios=" + subPortfolios + ", connectionModel=" + connectionModel + ", syncable=" + syncable + ", isCSWallet=" + isCSWallet + ", hasCSWalletPin=" + hasCSWalletPin + ", walletAddress=" + walletAddress + ", formattedWalletAddress=" + formattedWalletAddress + ", customParent=" + customParent + ", portfolioErrorMessage=" + portfolioErrorMessage + ", showFixButton=" + showFixButton + ", selectionType=" + selectionType + ", canChangeSelectionType=" + canChangeSelectionType + ", blockchain=" + blockchain + ", isWalletConnectV1=" + isWalletConnectV1 + ", hiddenCoinCount=" + hiddenCoinCount + ", isMultiChain=" + isMultiChain + ", isMultiAddress=" + isMultiAddress + ", hasOpenOrders=" + hasOpenOrders + ", orderNotificationsEnabled=" + orderNotificationsEnabled + ", orderNotificationsSupported=" + orderNotificationsSupported + ", nftSupported=" + nftSupported + ", defiSupported=" + defiSupported + ", swapSupported=" + swapSupported + ", earnSupported=" + earnSupported + ", alertsSupported=" + alertsSupported + ", depositSupported=" + depositSupported + ')';
    }

    /**
     * A raw Parcelable.Creator whose createFromParcel returns Object. Callers that go through the
     * typed CREATOR field receive PortfolioModel instances.
     */
    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads fields in the exact sequence writeToParcel wrote them. A single extra or
            // missing read shifts every later value.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String id = parcel.readString();
            String parentId = parcel.readString();
            String name = parcel.readString();
            String image = parcel.readString();
            int order = parcel.readInt();
            // Delegates to the enum's own Creator, mirroring type.writeToParcel on the write side.
            PortfolioType type = (PortfolioType) PortfolioType.CREATOR.createFromParcel(parcel);
            String displayName = parcel.readString();
            // valueOf throws if the stored name matches no constant, or if the string read is
            // null.
            PortfolioDependencyType dependencyType = PortfolioDependencyType.valueOf(parcel.readString());
            // Maps arrive as a count followed by that many key/value pairs. A negative count makes
            // the LinkedHashMap constructor throw before the loop starts.
            int additionalInfoSize = parcel.readInt();
            // LinkedHashMap keeps the entries in the order they were written. A duplicate key
            // would overwrite the earlier value, but a writer iterating a Map never emits one.
            Map additionalInfo = new LinkedHashMap(additionalInfoSize);
            int i = 0;
            while (i != additionalInfoSize) {
                String key = parcel.readString();
                String value = parcel.readString();
                additionalInfo.put(key, value);
                i = (i + 1);
            }
            double totalCost = parcel.readDouble();
            String totalCostCurrency = parcel.readString();
            // Booleans travel as ints, and any non-zero value reads as true.
            boolean showOnTotal = parcel.readInt() != 0;
            PortfolioSyncState syncState = (PortfolioSyncState) PortfolioSyncState.CREATOR.createFromParcel(parcel);
            // Same count-then-pairs layout as additionalInfo, but each value is read as a double.
            int priceSize = parcel.readInt();
            Map price = new LinkedHashMap(priceSize);
            int j = 0;
            while (j != priceSize) {
                String key2 = parcel.readString();
                double value2 = parcel.readDouble();
                price.put(key2, value2);
                j = (j + 1);
            }
            int profitSize = parcel.readInt();
            Map profit = new LinkedHashMap(profitSize);
            int k = 0;
            while (k != profitSize) {
                String key3 = parcel.readString();
                double value3 = parcel.readDouble();
                profit.put(key3, value3);
                k = (k + 1);
            }
            int profitPercentSize = parcel.readInt();
            Map profitPercent = new LinkedHashMap(profitPercentSize);
            int l = 0;
            while (l != profitPercentSize) {
                String key4 = parcel.readString();
                double value4 = parcel.readDouble();
                profitPercent.put(key4, value4);
                l = (l + 1);
            }
            // Cast back from the serialized form written by writeSerializable.
            Date fetchDate = (Date) parcel.readSerializable();
            // portfolioAssets has no presence flag: the first int is the size, matching
            // ParcelListHelper.writeSizeAndIterate on the write side.
            int size = parcel.readInt();
            List portfolioAssets = new ArrayList(size);
            int m = 0;
            while (m != size) {
                portfolioAssets.add(PortfolioAssetModel.CREATOR.createFromParcel(parcel));
                m = (m + 1);
            }
            List openPositions;
            // Presence flag: 0 yields null, and anything else means a size and the elements
            // follow.
            if (parcel.readInt() == 0) {
                openPositions = null;
            } else {
                int size2 = parcel.readInt();
                ArrayList arrayList = new ArrayList(size2);
                int n = 0;
                while (n != size2) {
                    arrayList.add(OpenPositionModel.CREATOR.createFromParcel(parcel));
                    n = (n + 1);
                }
                openPositions = arrayList;
            }
            List subPortfolios;
            if (parcel.readInt() == 0) {
                subPortfolios = null;
            } else {
                int size3 = parcel.readInt();
                ArrayList arrayList3 = new ArrayList(size3);
                int i1 = 0;
                while (i1 != size3) {
                    // Recursion: each child consumes its own full block of fields before the loop
                    // reads the next child.
                    arrayList3.add(PortfolioModel.CREATOR.createFromParcel(parcel));
                    i1 = (i1 + 1);
                }
                subPortfolios = arrayList3;
            }
            // A 0 flag means no nested ConnectionModel follows.
            ConnectionModel connectionModel = (ConnectionModel) (parcel.readInt() == 0 ? null : ConnectionModel.CREATOR.createFromParcel(parcel));
            boolean syncable = parcel.readInt() != 0;
            boolean isCSWallet = parcel.readInt() != 0;

            // Two ints are consumed only when the first is non-zero. For example, [1,0] gives
            // FALSE and [0] gives null.
            Boolean hasCSWalletPin = parcel.readInt() == 0 ? null : Boolean.valueOf(parcel.readInt() != 0);
            String walletAddress = parcel.readString();
            String formattedWalletAddress = parcel.readString();
            boolean customParent = parcel.readInt() != 0;
            String portfolioErrorMessage = parcel.readString();
            boolean showFixButton = parcel.readInt() != 0;
            // Read through its own Creator, matching selectionType.writeToParcel.
            PortfolioSelectionType selectionType = (PortfolioSelectionType) PortfolioSelectionType.CREATOR.createFromParcel(parcel);
            boolean canChangeSelectionType = parcel.readInt() != 0;
            String blockchain = parcel.readString();
            boolean isWalletConnectV1 = parcel.readInt() != 0;
            int hiddenCoinCount = parcel.readInt();
            boolean isMultiChain = parcel.readInt() != 0;
            boolean isMultiAddress = parcel.readInt() != 0;
            boolean hasOpenOrders = parcel.readInt() != 0;
            boolean orderNotificationsEnabled = parcel.readInt() != 0;
            boolean orderNotificationsSupported = parcel.readInt() != 0;
            boolean nftSupported = parcel.readInt() != 0;
            boolean defiSupported = parcel.readInt() != 0;
            boolean swapSupported = parcel.readInt() != 0;
            boolean earnSupported = parcel.readInt() != 0;
            boolean alertsSupported = parcel.readInt() != 0;
            boolean depositSupported = parcel.readInt() != 0;
            // Arguments are positional, so their order must match the constructor's parameter list
            // exactly.
            return new PortfolioModel(id, parentId, name, image, order, type, displayName, dependencyType, additionalInfo, totalCost, totalCostCurrency, showOnTotal, syncState, price, profit, profitPercent, fetchDate, portfolioAssets, openPositions, subPortfolios, connectionModel, syncable, isCSWallet, hasCSWalletPin, walletAddress, formattedWalletAddress, customParent, portfolioErrorMessage, showFixButton, selectionType, canChangeSelectionType, blockchain, isWalletConnectV1, hiddenCoinCount, isMultiChain, isMultiAddress, hasOpenOrders, orderNotificationsEnabled, orderNotificationsSupported, nftSupported, defiSupported, swapSupported, earnSupported, alertsSupported, depositSupported);
        }

        @Override
        public final Object[] newArray(int size) {
            // Lets the Parcelable framework allocate typed arrays of this class.
            return new PortfolioModel[size];
        }
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance short-circuits to true, and any non-PortfolioModel, including null,
        // gives false.
        if (this == o) return true;
        if (!(o instanceof PortfolioModel)) return false;
        PortfolioModel that = (PortfolioModel) o;
        // Compares the same fields hashCode uses and returns at the first mismatch. Reference
        // fields go through Intrinsics.areEqual, and primitives use ==.
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.parentId, that.parentId)) return false;
        if (!Intrinsics.areEqual(this.name, that.name)) return false;
        if (!Intrinsics.areEqual(this.image, that.image)) return false;
        if (this.order != that.order) return false;
        // Enum fields are compared by identity, which is enough because each constant is a single
        // instance.
        if (this.type != that.type) return false;
        if (!Intrinsics.areEqual(this.displayName, that.displayName)) return false;
        if (this.dependencyType != that.dependencyType) return false;
        if (!Intrinsics.areEqual(this.additionalInfo, that.additionalInfo))
            return false;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, keeping equals
        // consistent with Double.hashCode in hashCode.
        if (Double.compare(this.totalCost, that.totalCost) != 0) return false;
        if (!Intrinsics.areEqual(this.totalCostCurrency, that.totalCostCurrency))
            return false;
        if (this.showOnTotal != that.showOnTotal) return false;
        if (this.syncState != that.syncState) return false;
        if (!Intrinsics.areEqual(this.price, that.price)) return false;
        if (!Intrinsics.areEqual(this.profit, that.profit)) return false;
        if (!Intrinsics.areEqual(this.profitPercent, that.profitPercent)) return false;
        if (!Intrinsics.areEqual(this.fetchDate, that.fetchDate)) return false;
        if (!Intrinsics.areEqual(this.portfolioAssets, that.portfolioAssets)) return false;
        if (!Intrinsics.areEqual(this.openPositions, that.openPositions)) return false;
        // Recurses into child portfolios through the list's equals.
        if (!Intrinsics.areEqual(this.subPortfolios, that.subPortfolios)) return false;
        if (!Intrinsics.areEqual(this.connectionModel, that.connectionModel))
            return false;
        if (this.syncable != that.syncable) return false;
        if (this.isCSWallet != that.isCSWallet) return false;
        if (!Intrinsics.areEqual(this.hasCSWalletPin, that.hasCSWalletPin))
            return false;
        if (!Intrinsics.areEqual(this.walletAddress, that.walletAddress))
            return false;
        if (!Intrinsics.areEqual(this.formattedWalletAddress, that.formattedWalletAddress))
            return false;
        if (this.customParent != that.customParent) return false;
        if (!Intrinsics.areEqual(this.portfolioErrorMessage, that.portfolioErrorMessage))
            return false;
        if (this.showFixButton != that.showFixButton) return false;
        if (this.selectionType != that.selectionType) return false;
        if (this.canChangeSelectionType != that.canChangeSelectionType) return false;
        if (!Intrinsics.areEqual(this.blockchain, that.blockchain))
            return false;
        if (this.isWalletConnectV1 != that.isWalletConnectV1) return false;
        if (this.hiddenCoinCount != that.hiddenCoinCount) return false;
        if (this.isMultiChain != that.isMultiChain) return false;
        if (this.isMultiAddress != that.isMultiAddress) return false;
        if (this.hasOpenOrders != that.hasOpenOrders) return false;
        if (this.orderNotificationsEnabled != that.orderNotificationsEnabled)
            return false;
        if (this.orderNotificationsSupported != that.orderNotificationsSupported)
            return false;
        if (this.nftSupported != that.nftSupported) return false;
        if (this.defiSupported != that.defiSupported) return false;
        if (this.swapSupported != that.swapSupported) return false;
        if (this.earnSupported != that.earnSupported) return false;
        if (this.alertsSupported != that.alertsSupported) return false;
        // The last field decides the result once every earlier one has matched.
        return this.depositSupported == that.depositSupported;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Each write here has a matching read in Creator.createFromParcel, in the same position.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.id);
        out.writeString(this.parentId);
        out.writeString(this.name);
        out.writeString(this.image);
        out.writeInt(this.order);
        this.type.writeToParcel(out, flags);
        out.writeString(this.displayName);
        // The enum is written as its constant name, which valueOf reverses on read.
        out.writeString(this.dependencyType.name());
        Map<String, String> additionalInfo = this.additionalInfo;
        // Writes the entry count and then each key and value, in the map's iteration order.
        out.writeInt(additionalInfo.size());
        for (Map.Entry<String, String> entry : additionalInfo.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
        out.writeDouble(this.totalCost);
        out.writeString(this.totalCostCurrency);
        out.writeInt((this.showOnTotal ? 1 : 0));
        this.syncState.writeToParcel(out, flags);
        Map<String, Double> price = this.price;
        out.writeInt(price.size());
        for (Map.Entry<String, Double> entry : price.entrySet()) {
            out.writeString(entry.getKey());
            // Unboxes the value, so a null Double in the map throws here.
            out.writeDouble(((Number) entry.getValue()).doubleValue());
        }
        Map<String, Double> profit = this.profit;
        out.writeInt(profit.size());
        for (Map.Entry<String, Double> entry : profit.entrySet()) {
            out.writeString(entry.getKey());
            out.writeDouble(((Number) entry.getValue()).doubleValue());
        }
        Map<String, Double> profitPercent = this.profitPercent;
        out.writeInt(profitPercent.size());
        for (Map.Entry<String, Double> entry : profitPercent.entrySet()) {
            out.writeString(entry.getKey());
            out.writeDouble(((Number) entry.getValue()).doubleValue());
        }
        // fetchDate goes through Java serialization and may be null.
        out.writeSerializable(this.fetchDate);
        // writes the list size and returns the list's iterator
        Iterator portfolioAssetIterator = ParcelListHelper.writeSizeAndIterate(this.portfolioAssets, out);
        // Each asset writes its own fields after the size that ParcelListHelper has already
        // written.
        while (portfolioAssetIterator.hasNext()) {
            ((PortfolioAssetModel) portfolioAssetIterator.next()).writeToParcel(out, flags);
        }
        List<OpenPositionModel> openPositions = this.openPositions;
        // Flag 0 for null. Otherwise flag 1, then the size, then each element, so an empty list is
        // written as [1,0].
        if (openPositions == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(openPositions.size());
            for (OpenPositionModel openPosition : openPositions) {
                openPosition.writeToParcel(out, flags);
            }
        }
        List<PortfolioModel> subPortfolios = this.subPortfolios;
        if (subPortfolios == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(subPortfolios.size());
            // Recursion: each child writes its entire field sequence, including its own
            // sub-portfolios.
            for (PortfolioModel subPortfolio : subPortfolios) {
                subPortfolio.writeToParcel(out, flags);
            }
        }
        ConnectionModel it = this.connectionModel;
        // Presence flag followed by the nested object only when it is non-null.
        if (it == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            it.writeToParcel(out, flags);
        }
        out.writeInt((this.syncable ? 1 : 0));
        out.writeInt((this.isCSWallet ? 1 : 0));
        Boolean it2 = this.hasCSWalletPin;
        // null becomes a single 0. Otherwise a 1 is followed by the value as an int, and the
        // reader checks both ints.
        if (it2 == null) {
            out.writeInt(0);
        } else {
            // writes the presence flag followed by the boolean value
            ParcelBooleanHelper.writeIntThenBoolean(out, 1, it2);
        }
        out.writeString(this.walletAddress);
        out.writeString(this.formattedWalletAddress);
        out.writeInt((this.customParent ? 1 : 0));
        out.writeString(this.portfolioErrorMessage);
        out.writeInt((this.showFixButton ? 1 : 0));
        // Delegated to the enum's own writeToParcel, paired with PortfolioSelectionType.CREATOR on
        // read.
        this.selectionType.writeToParcel(out, flags);
        out.writeInt((this.canChangeSelectionType ? 1 : 0));
        out.writeString(this.blockchain);
        out.writeInt((this.isWalletConnectV1 ? 1 : 0));
        out.writeInt(this.hiddenCoinCount);
        out.writeInt((this.isMultiChain ? 1 : 0));
        out.writeInt((this.isMultiAddress ? 1 : 0));
        out.writeInt((this.hasOpenOrders ? 1 : 0));
        out.writeInt((this.orderNotificationsEnabled ? 1 : 0));
        out.writeInt((this.orderNotificationsSupported ? 1 : 0));
        out.writeInt((this.nftSupported ? 1 : 0));
        out.writeInt((this.defiSupported ? 1 : 0));
        out.writeInt((this.swapSupported ? 1 : 0));
        out.writeInt((this.earnSupported ? 1 : 0));
        out.writeInt((this.alertsSupported ? 1 : 0));
        // Last write of the sequence, and the reader's final readInt consumes it.
        out.writeInt((this.depositSupported ? 1 : 0));
    }
}
