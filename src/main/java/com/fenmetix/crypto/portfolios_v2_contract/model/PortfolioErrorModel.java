/*
 * Wraps one error message string as a Parcelable value object. The message is its only state:
 * writeToParcel writes it with writeString, the creator reads it back with readString, and equals,
 * hashCode and toString all use that same field.
 */
package com.fenmetix.crypto.portfolios_v2_contract.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class PortfolioErrorModel implements Parcelable {

    public final String message;

    public PortfolioErrorModel(String message) {
        this.message = message;
    }

    public static final Creator<PortfolioErrorModel> CREATOR = new ParcelCreator();

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PortfolioErrorModel)) return false;

        PortfolioErrorModel that = (PortfolioErrorModel) object;

        // Intrinsics.areEqual treats two null messages as equal and otherwise compares with
        // String.equals.
        if (!Intrinsics.areEqual(message, that.message))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only message, as equals does, so equal models hash alike.
        return message.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
    }

    public static final class ParcelCreator implements Creator<PortfolioErrorModel> {

        @Override
        public PortfolioErrorModel createFromParcel(Parcel parcel) {
            // Reads the single string that writeToParcel wrote; any field added to this class must
            // be written and read in the same order on both sides.
            return new PortfolioErrorModel(parcel.readString());
        }

        @Override
        public PortfolioErrorModel[] newArray(int size) {
            return new PortfolioErrorModel[size];
        }
    }

    public String toString() {
        return "PortfolioErrorModel(message=" + message + ')';
    }
}
