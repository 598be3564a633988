/*
 * Holds a portfolio entry with an id, a type, a WalletConnect v1 flag and a list of child entries
 * of the same class, and moves it across Android Parcels. writeToParcel writes the tree depth
 * first: the id, the child count, each child in full, then the type and the flag. The Creator
 * reads in that same order and calls CREATOR again for each child, so the whole subtree of one
 * child is read before its next sibling starts. equals and hashCode use all four fields, and the
 * child lists are compared with List equality.
 */
package com.fenmetix.crypto.defi.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class PortfolioPreselectionModel implements Parcelable {

    /**
     * Android finds this static CREATOR by name when it unparcels an entry; createFromParcel also
     * calls it once for each nested child.
     */
    public static final Parcelable.Creator<PortfolioPreselectionModel> CREATOR = new Creator();

    public String id;
    /**
     * Nested entries form a tree; hashCode and writeToParcel call methods on this list directly,
     * so it must be non-null before either runs.
     */
    public List<PortfolioPreselectionModel> subPortfolios;
    public PortfolioType type;
    public final boolean isWalletConnectV1;

    /**
     * id and type are checked and throw on null; subPortfolios is stored as passed, with no check.
     */
    public PortfolioPreselectionModel(String id,
                                      List<PortfolioPreselectionModel> subPortfolios,
                                      PortfolioType type,
                                      boolean isWalletConnectV1) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(type, "type");
        this.id = id;
        this.subPortfolios = subPortfolios;
        this.type = type;
        this.isWalletConnectV1 = isWalletConnectV1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PortfolioPreselectionModel)) return false;
        PortfolioPreselectionModel that = (PortfolioPreselectionModel) other;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.subPortfolios, that.subPortfolios)) return false;
        if (this.type != that.type) return false;
        return this.isWalletConnectV1 == that.isWalletConnectV1;
    }

    @Override
    public final int hashCode() {
        int result = id.hashCode();
        result = 31 * result + subPortfolios.hashCode();
        result = 31 * result + type.hashCode();
        // The flag is the last term and adds 1 or 0 to the running 31-based hash.
        result = 31 * result + (isWalletConnectV1 ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "PortfolioPreselectionModel(" +
                "id=" + id +
                ", subPortfolios=" + subPortfolios +
                ", type=" + type +
                ", isWalletConnectV1=" + isWalletConnectV1 +
                ')';
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.id);
        // The count goes before the children so the reader knows how many nested records to read;
        // an empty list writes only 0.
        out.writeInt(this.subPortfolios.size());
        Iterator iterator = this.subPortfolios.iterator();
        while (iterator.hasNext()) {
            ((PortfolioPreselectionModel) iterator.next()).writeToParcel(out, flags);
        }
        // The type writes itself in its own layout, and PortfolioType.CREATOR reads it back.
        this.type.writeToParcel(out, flags);
        out.writeInt(this.isWalletConnectV1 ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator<PortfolioPreselectionModel> {

        @Override
        public final PortfolioPreselectionModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            String id = parcel.readString();
            int size = parcel.readInt();
            java.util.ArrayList<PortfolioPreselectionModel> subPortfolios = new java.util.ArrayList<>(size);
            // The loop runs size times, so size 0 gives an empty list; each call reads a child's
            // full subtree before the next child.
            for (int index = 0; index != size; ++index) {
                subPortfolios.add(CREATOR.createFromParcel(parcel));
            }
            PortfolioType type = PortfolioType.CREATOR.createFromParcel(parcel);
            // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel writes.
            boolean isWalletConnectV1 = parcel.readInt() != 0;
            return
                    new PortfolioPreselectionModel(
                            id,
                            subPortfolios,
                            type,
                            isWalletConnectV1
                    );
        }


        @Override
        public final PortfolioPreselectionModel[] newArray(int size) {
            return new PortfolioPreselectionModel[size];
        }
    }
}
