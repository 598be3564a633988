package com.fenmetix.crypto.models;

import app.analytics.DateFormats;

import java.util.Date;

import org.json.JSONObject;

/**
 * Missing JSON fields become empty strings. The date is whatever DateFormats.parseIsoDate returns for the string,
 * including "" when absent.
 */
public class TradingPair {
    private String coin, toCurrency, coinID, exchange;
    private Date mDate;

    public TradingPair(JSONObject jsonObject) {
        mDate = DateFormats.parseIsoDate(jsonObject.optString("date", ""));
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
