/*
 * Lists exchange API kinds as a Parcelable enum whose parcel form is the constant name, written
 * with name() and read back with valueOf.
 */
package com.fenmetix.crypto.portfolios_v2_contract.model.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum ExchangeApiType implements Parcelable {
    POLONIEX, BITTREX, BITFINEX, BINANCE, LIQUI, GDAX, CRYPTOPIA, CEXIO,
    HITBTC, KRAKEN, COINBASE, KUCOIN, UNKNOWN;

    public static final Creator<ExchangeApiType> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writing the name rather than ordinal means reordering constants does not change the
        // parcel, but renaming one does.
        out.writeString(name());
    }

    public static final class ParcelCreator implements Creator<ExchangeApiType> {

        @Override
        public ExchangeApiType createFromParcel(Parcel parcel) {
            // A string that matches no constant makes valueOf throw IllegalArgumentException
            // instead of returning UNKNOWN.
            return ExchangeApiType.valueOf(parcel.readString());
        }

        @Override
        public ExchangeApiType[] newArray(int size) {
            return new ExchangeApiType[size];
        }
    }
}
