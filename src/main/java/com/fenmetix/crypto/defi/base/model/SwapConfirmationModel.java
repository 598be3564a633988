/*
 * Holds the display values for a swap confirmation: both coins with their amounts and prices,
 * wallet details, minimum received, sparks, gas fee and slippage. It moves the eighteen
 * constructor values across Android Parcels. writeToParcel writes them in constructor order, and
 * the Creator passes its reads straight back into the constructor in that order, so the two lists
 * must change together. The public mutable fields declared after the constructor values are
 * assigned by callers. equals, hashCode, toString and the parcel format all ignore them.
 */
package com.fenmetix.crypto.defi.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class SwapConfirmationModel implements Parcelable {

    /**
     * Android finds this static CREATOR by name when it unparcels the model.
     */
    public static final Parcelable.Creator<SwapConfirmationModel> CREATOR = new Creator();

    public final String fromCoin;
    public final String fromValueWithSymbol;
    public final String fromPrice;
    public final String toCoin;
    public final String toValueWithSymbol;
    public final String toPrice;
    public final String walletIcon;
    /**
     * An int, unlike the String walletIcon; it is parcelled with writeInt and added to the hash as
     * is.
     */
    public final int csWalletIcon;
    public final String portfolioIcon;
    public final String walletName;
    public final String walletAddress;
    public final String minimumReceived;
    /**
     * Non-null text checked in the constructor, shown or hidden according to showSparks.
     */
    public final String sparks;
    public final boolean showSparks;
    public final String gasFee;
    public final String gasPriceUSD;
    public final String slippage;
    public final boolean isExchangeSwap;

    // The coin-to-coin form SwapConfirmationDialogFragment renders (set after construction; not parcelled).
    public boolean isSwappingCoinActive;
    public com.fenmetix.crypto.models.Coin fromCoinModel;
    public com.fenmetix.crypto.models.Coin toCoinModel;
    /**
     * Both start at zero rather than null, so a read before a caller assigns them gets a number.
     */
    public java.math.BigDecimal minValue = java.math.BigDecimal.ZERO;
    public java.math.BigDecimal maxValue = java.math.BigDecimal.ZERO;
    public String swappableAmount;
    public String receivableAmount;
    public String fromValue;
    public String toValue;
    public boolean isBatchTransaction;
    public String portfolioCoinIcon;
    public String txFee;
    public String txFeeValue;
    public boolean isSparksConfirmVisible;
    public int sparksCount;

    /**
     * Seven arguments are null-checked and throw on null: fromCoin through toPrice, plus sparks.
     * The other strings may be null, and hashCode counts a null one as 0.
     */
    public SwapConfirmationModel(String fromCoin,
                                 String fromValueWithSymbol,
                                 String fromPrice,
                                 String toCoin,
                                 String toValueWithSymbol,
                                 String toPrice,
                                 String walletIcon,
                                 int csWalletIcon,
                                 String portfolioIcon,
                                 String walletName,
                                 String walletAddress,
                                 String minimumReceived,
                                 String sparks,
                                 boolean showSparks,
                                 String gasFee,
                                 String gasPriceUSD,
                                 String slippage,
                                 boolean isExchangeSwap) {
        Intrinsics.checkNotNullParameter(fromCoin, "fromCoin");
        Intrinsics.checkNotNullParameter(fromValueWithSymbol, "fromValueWithSymbol");
        Intrinsics.checkNotNullParameter(fromPrice, "fromPrice");
        Intrinsics.checkNotNullParameter(toCoin, "toCoin");
        Intrinsics.checkNotNullParameter(toValueWithSymbol, "toValueWithSymbol");
        Intrinsics.checkNotNullParameter(toPrice, "toPrice");
        Intrinsics.checkNotNullParameter(sparks,
                "sparks"
        );
        this.fromCoin = fromCoin;
        this.fromValueWithSymbol = fromValueWithSymbol;
        this.fromPrice = fromPrice;
        this.toCoin = toCoin;
        this.toValueWithSymbol = toValueWithSymbol;
        this.toPrice = toPrice;
        this.walletIcon = walletIcon;
        this.csWalletIcon = csWalletIcon;
        this.portfolioIcon = portfolioIcon;
        this.walletName = walletName;
        this.walletAddress = walletAddress;
        this.minimumReceived = minimumReceived;
        this.sparks = sparks;
        this.showSparks = showSparks;
        this.gasFee = gasFee;
        this.gasPriceUSD = gasPriceUSD;
        this.slippage = slippage;
        this.isExchangeSwap = isExchangeSwap;
    }

    /**
     * Compares only the eighteen constructor values, so two instances that differ only in, say,
     * swappableAmount or fromCoinModel are still equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SwapConfirmationModel)) return false;
        SwapConfirmationModel that = (SwapConfirmationModel) other;
        if (!Intrinsics.areEqual(this.fromCoin, that.fromCoin)) return false;
        if (!Intrinsics.areEqual(this.fromValueWithSymbol, that.fromValueWithSymbol)) return false;
        if (!Intrinsics.areEqual(
                this.fromPrice,
                that.fromPrice
        )) return false;
        if (!Intrinsics.areEqual(this.toCoin, that.toCoin)) return false;
        if (!Intrinsics.areEqual(this.toValueWithSymbol, that.toValueWithSymbol)) return false;
        if (!Intrinsics.areEqual(this.toPrice, that.toPrice)) return false;
        if (!Intrinsics.areEqual(this.walletIcon, that.walletIcon)) return false;
        if (this.csWalletIcon != that.csWalletIcon) return false;
        if (!Intrinsics.areEqual(this.portfolioIcon, that.portfolioIcon)) return false;
        if (!Intrinsics.areEqual(this.walletName, that.walletName)) return false;
        if (!Intrinsics.areEqual(this.walletAddress, that.walletAddress)) return false;
        if (!Intrinsics.areEqual(this.minimumReceived, that.minimumReceived)) return false;
        if (!Intrinsics.areEqual(this.sparks, that.sparks)) return false;
        if (this.showSparks != that.showSparks) return false;
        if (!Intrinsics.areEqual(this.gasFee, that.gasFee)) return false;
        if (!Intrinsics.areEqual(this.gasPriceUSD, that.gasPriceUSD)) return false;
        if (!Intrinsics.areEqual(
                this.slippage,
                that.slippage
        )) return false;
        return this.isExchangeSwap == that.isExchangeSwap;
    }

    @Override
    public final int hashCode() {
        // Fields checked in the constructor are hashed directly, and nullable ones add 0 when
        // null. Two nulls that areEqual treats as equal therefore also hash the same.
        int result = fromCoin.hashCode();
        result = 31 * result + (fromValueWithSymbol.hashCode());
        result = 31 * result + (fromPrice.hashCode());
        result = 31 * result + (toCoin.hashCode());
        result = 31 * result + (toValueWithSymbol.hashCode());
        result = 31 * result + (toPrice.hashCode());
        result =
                31 * result + (walletIcon == null ? 0 : walletIcon.hashCode());
        // The int adds as is: with a running result r and csWalletIcon 5, the next value is 31*r +
        // 5.
        result = 31 * result + csWalletIcon;
        result =
                31 * result + (portfolioIcon == null ? 0 : portfolioIcon.hashCode());
        result = 31 * result + (walletName == null ? 0 : walletName.hashCode());
        result = 31 * result + (walletAddress == null ? 0 : walletAddress.hashCode());
        result = 31 * result + (minimumReceived == null ? 0 : minimumReceived.hashCode());
        result = 31 * result + (sparks.hashCode());
        result = 31 * result + (showSparks ? 1 : 0);
        result =
                31 * result + (gasFee == null ? 0 : gasFee.hashCode());
        result = 31 * result + (gasPriceUSD == null ? 0 : gasPriceUSD.hashCode());
        result = 31 * result + (slippage == null ? 0 : slippage.hashCode());
        result = 31 * result + (isExchangeSwap ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Lists the constructor values only; the caller-assigned fields do not appear.
        return ("SwapConfirmationModel(" +
                "fromCoin=" + fromCoin +
                ", fromValueWithSymbol=" + fromValueWithSymbol +
                ", fromPrice=" + fromPrice +
                ", toCoin=" + toCoin +
                ", toValueWithSymbol=" + toValueWithSymbol +
                ", toPrice=" + toPrice +
                ", walletIcon=" + walletIcon +
                ", csWalletIcon=" + csWalletIcon +
                ", portfolioIcon=" + portfolioIcon +
                ", walletName=" + walletName +
                ", walletAddress=" + walletAddress +
                ", minimumReceived=" + minimumReceived +
                ", sparks=" + sparks +
                ", showSparks=" + showSparks +
                ", gasFee=" + gasFee +
                ", gasPriceUSD="
        ) + gasPriceUSD + ", slippage=" + slippage + ", isExchangeSwap=" + isExchangeSwap + ')';
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // This order is the wire format, because a Parcel stores no field names; it must match the
        // argument order in createFromParcel exactly.
        out.writeString(this.fromCoin);
        out.writeString(this.fromValueWithSymbol);
        out.writeString(this.fromPrice);
        out.writeString(this.toCoin);
        out.writeString(this.toValueWithSymbol);
        out.writeString(this.toPrice);
        out.writeString(this.walletIcon);
        out.writeInt(this.csWalletIcon);
        out.writeString(this.portfolioIcon);
        out.writeString(this.walletName);
        out.writeString(this.walletAddress);
        out.writeString(this.minimumReceived);
        out.writeString(this.sparks);
        // Booleans are written as 1 or 0 because the reader turns them back with readInt() != 0.
        out.writeInt(this.showSparks ? 1 : 0);
        out.writeString(this.gasFee);
        out.writeString(this.gasPriceUSD);
        out.writeString(this.slippage);
        out.writeInt(this.isExchangeSwap ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator<SwapConfirmationModel> {


        @Override
        public final SwapConfirmationModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so each read here lines up with the write in
            // the same position. A nullable string written as null reads back as null.
            return new SwapConfirmationModel(parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
            );
        }


        @Override
        public final SwapConfirmationModel[] newArray(int size) {
            // Lets the platform allocate typed arrays of this model when it unparcels arrays.
            return new SwapConfirmationModel[size];
        }
    }
}
