package com.fenmetix.crypto.models;

import com.walletconnect.ws2;

import java.util.Date;

import org.json.JSONObject;

/**
 * Missing JSON fields become empty strings. The date is whatever ws2.h returns for the string,
 * including "" when absent.
 */
public class TradingPair {
    private String coin, toCurrency, coinID, exchange;
    private Date mDate;

    public TradingPair(JSONObject jsonObject) {
        mDate = ws2.h(jsonObject.optString("date", ""));
        toCurrency = jsonObject.optString("toCurrency", "");
        coin = jsonObject.optString("coin", "");
        coinID = jsonObject.optString("coinId", "");
        exchange = jsonObject.optString("exchange", "");
    }

    public String getCoin() {
        return coin;
    }

    public Date getDate() {
        return mDate;
    }

    public String getExchange() {
        return exchange;
    }

    public String getToCurrency() {
        return toCurrency;
    }
}
