/*
 * Lists the three NFT tab pages and lets each pass through a Parcel by its constant name.
 */
package com.fenmetix.crypto.nft.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum NftTabPageType implements Parcelable {
    CsWallet,
    Portfolio,
    Explorer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
            Intrinsics.checkNotNullParameter(out, "out");
        // Only the constant's name is written, and createFromParcel turns it back with valueOf, so
        // renaming a constant breaks parcels written under the old name.
        out.writeString(name());
    }

    public static final Parcelable.Creator<NftTabPageType> CREATOR
            = new ParcelCreator();

    public static final class ParcelCreator
            implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            return NftTabPageType.valueOf(parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new NftTabPageType[i];
        }
    }
}
