/*
 * Parcelable bundle of a gift confirmation's data: a banner, the chosen CoinModel, a numeric and a
 * text amount, an optional label, receiver, message and date, show flags for label, message and
 * date, and a top padding int. Every field except date and showDate can change after construction.
 * The coin is written inline by CoinModel's own writeToParcel and read back with CoinModel.CREATOR
 * at the same position, so both classes' field orders must stay in step. equals and hashCode
 * include every field, comparing the coin through CoinModel.equals.
 */
package com.fenmetix.crypto.gift.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;


public final class GiftConfirmationModel implements Parcelable {

    /**
     * These mutable fields feed equals and hashCode, so changing one after the model is stored in
     * a hash-based collection stops lookups from finding it.
     */
    public String banner;
    public CoinModel coin;
    public int amount;
    public String amountText;
    public String label;
    /**
     * Stored apart from label; the constructor does not check that label is non-null when this is
     * true.
     */
    public boolean showLabel;
    public String receiver;
    public String message;
    public boolean showMessage;
    public int contentPaddingTop;
    public final String date;
    public final boolean showDate;

    public GiftConfirmationModel(String banner, CoinModel coin, int amount, String amountText, String label, boolean showLabel, String receiver, String message, boolean showMessage, int contentPaddingTop, String date, boolean showDate) {
        // banner, coin and amountText must be non-null, because hashCode calls hashCode on them
        // directly; label, receiver, message and date may be null.
        Intrinsics.checkNotNullParameter(banner, "banner");
        Intrinsics.checkNotNullParameter(coin, "coin");
        Intrinsics.checkNotNullParameter(amountText, "amountText");
        this.banner = banner;
        this.coin = coin;
        this.amount = amount;
        this.amountText = amountText;
        this.label = label;
        this.showLabel = showLabel;
        this.receiver = receiver;
        this.message = message;
        this.showMessage = showMessage;
        this.contentPaddingTop = contentPaddingTop;
        this.date = date;
        this.showDate = showDate;
    }

    public static final Creator<GiftConfirmationModel> CREATOR = new Creator<GiftConfirmationModel>() {

        public GiftConfirmationModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Read order mirrors writeToParcel: banner, the coin's seven values taken by
            // CoinModel.CREATOR, then amount, amountText, label, showLabel, receiver, message,
            // showMessage, contentPaddingTop, date and showDate. A field added to one method but
            // not the other shifts every later read.
            return new GiftConfirmationModel(
                    parcel.readString(),
                    CoinModel.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0
            );
        }

        public GiftConfirmationModel[] newArray(int i) {
            return new GiftConfirmationModel[i];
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
        if (!(obj instanceof GiftConfirmationModel)) {
            return false;
        }
        GiftConfirmationModel giftConfirmationModel = (GiftConfirmationModel) obj;
        // The coin is compared with CoinModel.equals, so two confirmations are unequal when only
        // their coins' selected flags differ.
        return Intrinsics.areEqual(this.banner, giftConfirmationModel.banner) && Intrinsics.areEqual(this.coin, giftConfirmationModel.coin) && this.amount == giftConfirmationModel.amount && Intrinsics.areEqual(this.amountText, giftConfirmationModel.amountText) && Intrinsics.areEqual(this.label, giftConfirmationModel.label) && this.showLabel == giftConfirmationModel.showLabel && Intrinsics.areEqual(this.receiver, giftConfirmationModel.receiver) && Intrinsics.areEqual(this.message, giftConfirmationModel.message) && this.showMessage == giftConfirmationModel.showMessage && this.contentPaddingTop == giftConfirmationModel.contentPaddingTop && Intrinsics.areEqual(this.date, giftConfirmationModel.date) && this.showDate == giftConfirmationModel.showDate;
    }

    @Override
    public final int hashCode() {
        // Multiplies by 31 after each of the twelve fields in declaration order; null strings and
        // false flags count 0, true flags 1. The last term, showDate, gets no trailing multiply,
        // so toggling only showDate changes the result by exactly 1.
        int afterBanner = this.banner.hashCode() * 31;
        int afterAmountText = (((((afterBanner + this.coin.hashCode()) * 31) + this.amount) * 31) + this.amountText.hashCode()) * 31;
        String label = this.label;
        int afterLabel = (afterAmountText + (label == null ? 0 : label.hashCode())) * 31;
        int showLabelHash = this.showLabel ? 1 : 0;
        int afterShowLabel = (afterLabel + showLabelHash) * 31;
        String receiver = this.receiver;
        int afterReceiver = (afterShowLabel + (receiver == null ? 0 : receiver.hashCode())) * 31;
        String message = this.message;
        int afterMessage = (afterReceiver + (message == null ? 0 : message.hashCode())) * 31;
        int showMessageHash = this.showMessage ? 1 : 0;
        int afterPadding = (((afterMessage + showMessageHash) * 31) + this.contentPaddingTop) * 31;
        String date = this.date;
        int afterDate = (afterPadding + (date != null ? date.hashCode() : 0)) * 31;
        int showDateHash = this.showDate ? 1 : 0;
        return afterDate + showDateHash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("GiftConfirmationModel(banner=");
        builder.append(this.banner);
        builder.append(", coin=");
        builder.append(this.coin);
        builder.append(", amount=");
        builder.append(this.amount);
        builder.append(", amountText=");
        builder.append(this.amountText);
        builder.append(", label=");
        builder.append(this.label);
        builder.append(", showLabel=");
        builder.append(this.showLabel);
        builder.append(", receiver=");
        builder.append(this.receiver);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", showMessage=");
        builder.append(this.showMessage);
        builder.append(", contentPaddingTop=");
        builder.append(this.contentPaddingTop);
        builder.append(", date=");
        builder.append(this.date);
        builder.append(", showDate=");
        return builder.append(this.showDate).append(')').toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.banner);
        // The coin is written inline with no class name or null marker, so coin must be non-null
        // and the reader must call CoinModel.CREATOR at exactly this point.
        this.coin.writeToParcel(parcel, i);
        parcel.writeInt(this.amount);
        parcel.writeString(this.amountText);
        parcel.writeString(this.label);
        // Flags go in as 1 or 0 and come back through the != 0 reads in createFromParcel.
        parcel.writeInt(this.showLabel ? 1 : 0);
        parcel.writeString(this.receiver);
        parcel.writeString(this.message);
        parcel.writeInt(this.showMessage ? 1 : 0);
        parcel.writeInt(this.contentPaddingTop);
        parcel.writeString(this.date);
        parcel.writeInt(this.showDate ? 1 : 0);
    }
}
