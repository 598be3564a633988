/*
 * Lists account kinds as a Parcelable enum that crosses a Parcel by constant name: writeToParcel
 * writes name() and the creator turns it back with valueOf.
 */
package com.fenmetix.crypto.portfolios_v2_contract.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum AccountType implements Parcelable {
    SPOT, MARGIN, FUTURES, UNKNOWN;

    public static final Creator<AccountType> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The name is the parcel form, so renaming a constant changes what is written and read.
        out.writeString(name());
    }

    public static final class ParcelCreator implements Creator<AccountType> {

        @Override
        public AccountType createFromParcel(Parcel parcel) {
            // valueOf throws IllegalArgumentException for a string that matches no constant; it
            // does not map such input to UNKNOWN.
            return AccountType.valueOf(parcel.readString());
        }

        @Override
        public AccountType[] newArray(int size) {
            return new AccountType[size];
        }
    }
}
