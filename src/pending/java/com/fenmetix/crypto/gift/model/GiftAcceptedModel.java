package com.fenmetix.crypto.gift.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.walletconnect.d82;
import com.walletconnect.pn6;
import com.walletconnect.sa0;

/**
 * Immutable Parcelable holder. imageUrl and shareLink may be null, but the two amount texts may
 * not.
 */
public final class GiftAcceptedModel implements Parcelable {

    public final String imageUrl;
    public final String shareLink;
    public final String fiatAmountText;
    public final String cryptoAmountText;

    public GiftAcceptedModel(String imageUrl, String shareLink, String fiatAmountText, String cryptoAmountText) {
        pn6.i(fiatAmountText, "fiatAmountText");
        pn6.i(cryptoAmountText, "cryptoAmountText");
        this.imageUrl = imageUrl;
        this.shareLink = shareLink;
        this.fiatAmountText = fiatAmountText;
        this.cryptoAmountText = cryptoAmountText;
    }

    public static final Creator<GiftAcceptedModel> CREATOR = new Creator<GiftAcceptedModel>() {

        public GiftAcceptedModel createFromParcel(Parcel parcel) {
            pn6.i(parcel, "parcel");
            // Four strings are read in the order writeToParcel writes them: imageUrl, shareLink,
            // fiatAmountText, cryptoAmountText. Changing one side without the other swaps values
            // silently, since all four are strings.
            return new GiftAcceptedModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            );
        }

        public GiftAcceptedModel[] newArray(int i) {
            return new GiftAcceptedModel[i];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftAcceptedModel)) {
            return false;
        }
        GiftAcceptedModel giftAcceptedModel = (GiftAcceptedModel) obj;
        return pn6.d(this.imageUrl, giftAcceptedModel.imageUrl) && pn6.d(this.shareLink, giftAcceptedModel.shareLink) && pn6.d(this.fiatAmountText, giftAcceptedModel.fiatAmountText) && pn6.d(this.cryptoAmountText, giftAcceptedModel.cryptoAmountText);
    }

    @Override
    public final int hashCode() {
        String imageUrl = this.imageUrl;
        // A null imageUrl or shareLink counts as 0. cryptoAmountText is dereferenced without a
        // null check, so a null there would throw here.
        int afterImageUrl = (imageUrl == null ? 0 : imageUrl.hashCode()) * 31;
        String shareLink = this.shareLink;
        return this.cryptoAmountText.hashCode() + sa0.b(this.fiatAmountText, (afterImageUrl + (shareLink != null ? shareLink.hashCode() : 0)) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = d82.g("GiftAcceptedModel(imageUrl=");
        builder.append(this.imageUrl);
        builder.append(", shareLink=");
        builder.append(this.shareLink);
        builder.append(", fiatAmountText=");
        builder.append(this.fiatAmountText);
        builder.append(", cryptoAmountText=");
        return sa0.g(builder, this.cryptoAmountText, ')');
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        pn6.i(parcel, "out");
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.shareLink);
        parcel.writeString(this.fiatAmountText);
        parcel.writeString(this.cryptoAmountText);
    }
}
