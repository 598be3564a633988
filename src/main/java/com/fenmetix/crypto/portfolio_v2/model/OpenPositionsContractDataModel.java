/*
 * Carries a list of OpenPositionModel items across an Android Parcel and compares them by value.
 * writeToParcel puts the element count first and then each element's own parcel form.
 * ParcelCreator reads the count back and calls OpenPositionModel.CREATOR that many times, so
 * writer and reader must keep the same order and element format. Equality, hashing and toString
 * all use the list, so two models whose lists hold equal elements in the same order are equal.
 */
package com.fenmetix.crypto.portfolio_v2.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OpenPositionsContractDataModel implements Parcelable {

    /**
     * Stored as passed in, with no copy, so later changes made through the caller's list reference
     * show up here too.
     */
    public final List<OpenPositionModel> openPositions;

    public OpenPositionsContractDataModel(List<OpenPositionModel> openPositions) {
        this.openPositions = openPositions;
    }

    public static final Creator<OpenPositionsContractDataModel> CREATOR = new ParcelCreator();

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof OpenPositionsContractDataModel)) return false;

        OpenPositionsContractDataModel that = (OpenPositionsContractDataModel) object;

        // Intrinsics.areEqual treats two nulls as equal and otherwise uses List.equals, which
        // compares elements pairwise in order.
        if (!Intrinsics.areEqual(openPositions, that.openPositions))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Depends only on the list, matching equals, so equal models produce equal hashes.
        return openPositions.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the list size, then each element through the returned iterator
        out.writeInt(openPositions.size());
        Iterator iterator = openPositions.iterator();
        while (iterator.hasNext()) {
            ((OpenPositionModel) iterator.next()).writeToParcel(out, flags);
        }
    }

    public static final class ParcelCreator implements Creator<OpenPositionsContractDataModel> {

        @Override
        public OpenPositionsContractDataModel createFromParcel(Parcel parcel) {
            // The count written first also presizes the ArrayList; a count of zero skips the loop
            // and yields an empty list.
            int size = parcel.readInt();
            ArrayList<OpenPositionModel> list = new ArrayList<OpenPositionModel>(size);
            // Each step reads one element into the list and returns the next index
            for (int index = 0; index != size; index++) {
                list.add(OpenPositionModel.CREATOR.createFromParcel(parcel));
            }
            return new OpenPositionsContractDataModel(list);
        }

        @Override
        public OpenPositionsContractDataModel[] newArray(int size) {
            return new OpenPositionsContractDataModel[size];
        }
    }

    public String toString() {
        return "OpenPositionsContractDataModel(openPositions=" + openPositions + ')';
    }
}
