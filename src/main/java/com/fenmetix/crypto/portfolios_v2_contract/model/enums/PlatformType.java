/*
 * Lists platform kinds as a Parcelable enum that is written to a Parcel as its constant name and
 * read back with valueOf.
 */
package com.fenmetix.crypto.portfolios_v2_contract.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum PlatformType implements Parcelable {
    LEDGER, ARKANE, CS, TREZOR, MINING_POOLS, UNKNOWN;

    public static final Creator<PlatformType> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parcel holds name(), so writer and reader must share the same constant names.
        out.writeString(name());
    }

    public static final class ParcelCreator implements Creator<PlatformType> {

        @Override
        public PlatformType createFromParcel(Parcel parcel) {
            // An unmatched string makes valueOf throw IllegalArgumentException rather than falling
            // back to UNKNOWN.
            return PlatformType.valueOf(parcel.readString());
        }

        @Override
        public PlatformType[] newArray(int size) {
            return new PlatformType[size];
        }
    }
}
