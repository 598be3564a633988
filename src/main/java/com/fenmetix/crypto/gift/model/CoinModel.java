/*
 * Holds one coin entry: a required id, optional symbol, logo and blockchain strings, a mutable
 * selected flag and two int fields. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order, because the parcel carries values only, with no names. equals, hashCode and
 * toString cover all seven fields, and copy returns a new instance with the same values.
 */
package com.fenmetix.crypto.gift.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.walletconnect.CopyableItem;

public final class CoinModel implements CopyableItem, Parcelable {

    public final String id;
    public final String symbol;

    public final String logo;

    public final String blockchain;
    /**
     * Mutable and part of equals and hashCode, so toggling it on an instance already used as a
     * hash key leaves it filed under its old hash.
     */
    public boolean selected;

    public int backgroundRes;

    public int textColorAttr;

    public CoinModel(String id, String symbol, String logo, String blockchain,
            boolean selected, int backgroundRes, int textColorAttr) {
        // Only id is rejected when null; symbol, logo and blockchain may be null, and hashCode
        // counts them as 0.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.symbol = symbol;
        this.logo = logo;
        this.blockchain = blockchain;
        this.selected = selected;
        this.backgroundRes = backgroundRes;
        this.textColorAttr = textColorAttr;
    }

    public static final Creator<CoinModel> CREATOR = new Creator<CoinModel>() {

        public CoinModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Values are read in writeToParcel's order: four strings, then selected as an int
            // where any nonzero value means true, then backgroundRes and textColorAttr. A null id
            // read from the parcel fails the constructor's check.
            return new CoinModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt()
            );
        }

        public CoinModel[] newArray(int i) {
            return new CoinModel[i];
        }
    };

    @Override
    public final Object copy() {
        String id = this.id;
        String symbol = this.symbol;
        String logo = this.logo;
        String blockchain = this.blockchain;
        boolean selected = this.selected;
        int backgroundRes = this.backgroundRes;
        int textColorAttr = this.textColorAttr;
        Intrinsics.checkNotNullParameter(id, "id");
        return new CoinModel(id, symbol, logo, blockchain, selected, backgroundRes, textColorAttr);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CoinModel)) {
            return false;
        }
        CoinModel coinModel = (CoinModel) obj;
        return Intrinsics.areEqual(this.id, coinModel.id) && Intrinsics.areEqual(this.symbol, coinModel.symbol) && Intrinsics.areEqual(this.logo, coinModel.logo) && Intrinsics.areEqual(this.blockchain, coinModel.blockchain) && this.selected == coinModel.selected && this.backgroundRes == coinModel.backgroundRes && this.textColorAttr == coinModel.textColorAttr;
    }

    @Override
    public final int hashCode() {
        // Multiplies by 31 after each field in declaration order, with null strings as 0 and
        // selected as 1 or 0. For an id hashing to 1 and every other field null, false or 0, the
        // result is 31^6 = 887503681; larger values wrap as int overflow.
        int afterId = this.id.hashCode() * 31;
        String symbol = this.symbol;
        int afterSymbol = (afterId + (symbol == null ? 0 : symbol.hashCode())) * 31;
        String logo = this.logo;
        int afterLogo = (afterSymbol + (logo == null ? 0 : logo.hashCode())) * 31;
        String blockchain = this.blockchain;
        int afterBlockchain = (afterLogo + (blockchain != null ? blockchain.hashCode() : 0)) * 31;
        int selectedHash = this.selected ? 1 : 0;
        return ((((afterBlockchain + selectedHash) * 31) + this.backgroundRes) * 31) + this.textColorAttr;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CoinModel(id=");
        builder.append(this.id);
        builder.append(", symbol=");
        builder.append(this.symbol);
        builder.append(", logo=");
        builder.append(this.logo);
        builder.append(", blockchain=");
        builder.append(this.blockchain);
        builder.append(", selected=");
        builder.append(this.selected);
        builder.append(", backgroundRes=");
        builder.append(this.backgroundRes);
        builder.append(", textColorAttr=");
        return builder.append(this.textColorAttr).append(')').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.id);
        parcel.writeString(this.symbol);
        parcel.writeString(this.logo);
        parcel.writeString(this.blockchain);
        // Stored as 1 or 0, which the != 0 read in createFromParcel turns back into the flag.
        parcel.writeInt(this.selected ? 1 : 0);
        parcel.writeInt(this.backgroundRes);
        parcel.writeInt(this.textColorAttr);
    }
}
