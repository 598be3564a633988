/*
 * Immutable Parcelable holding four strings: an optional image URL and share link, and required
 * fiat and crypto amount texts. writeToParcel writes them in declaration order and CREATOR reads
 * them back in that order. equals, hashCode and toString use all four fields.
 */
package com.fenmetix.crypto.gift.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;


public final class GiftAcceptedModel implements Parcelable {

    public final String imageUrl;
    public final String shareLink;
    public final String fiatAmountText;
    public final String cryptoAmountText;

    public GiftAcceptedModel(String imageUrl, String shareLink, String fiatAmountText, String cryptoAmountText) {
        // Only the two amount texts are checked; imageUrl and shareLink may be null, and hashCode
        // counts a null as 0.
        Intrinsics.checkNotNullParameter(fiatAmountText, "fiatAmountText");
        Intrinsics.checkNotNullParameter(cryptoAmountText, "cryptoAmountText");
        this.imageUrl = imageUrl;
        this.shareLink = shareLink;
        this.fiatAmountText = fiatAmountText;
        this.cryptoAmountText = cryptoAmountText;
    }

    public static final Creator<GiftAcceptedModel> CREATOR = new Creator<GiftAcceptedModel>() {

        public GiftAcceptedModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // A null amount string read from the parcel fails the constructor's check, so the data
            // must have been written by writeToParcel with non-null amounts.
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
        return Intrinsics.areEqual(this.imageUrl, giftAcceptedModel.imageUrl) && Intrinsics.areEqual(this.shareLink, giftAcceptedModel.shareLink) && Intrinsics.areEqual(this.fiatAmountText, giftAcceptedModel.fiatAmountText) && Intrinsics.areEqual(this.cryptoAmountText, giftAcceptedModel.cryptoAmountText);
    }

    @Override
    public final int hashCode() {
        String imageUrl = this.imageUrl;
        int afterImageUrl = (imageUrl == null ? 0 : imageUrl.hashCode()) * 31;
        String shareLink = this.shareLink;
        // Equals ((imageUrl*31 + shareLink)*31 + fiatAmountText)*31 + cryptoAmountText with nulls
        // as 0; the crypto term is written first but added last. With both optional fields null
        // the result is fiatAmountText.hashCode()*31 + cryptoAmountText.hashCode().
        return this.cryptoAmountText.hashCode() + (((afterImageUrl + (shareLink != null ? shareLink.hashCode() : 0)) * 31) + this.fiatAmountText.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("GiftAcceptedModel(imageUrl=");
        builder.append(this.imageUrl);
        builder.append(", shareLink=");
        builder.append(this.shareLink);
        builder.append(", fiatAmountText=");
        builder.append(this.fiatAmountText);
        builder.append(", cryptoAmountText=");
        return builder.append(this.cryptoAmountText).append(')').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match the four readString calls in CREATOR, since values are
        // matched by position only.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.shareLink);
        parcel.writeString(this.fiatAmountText);
        parcel.writeString(this.cryptoAmountText);
    }
}
