/*
 * Holds one market quote for a trading pair on an exchange: price, volume, the pair, the exchange
 * name and id, an icon, two flags and an update time. It is filled either through its setters or
 * from a JSON object by fromJson, which copies only the keys that are present, so absent ones keep
 * Java defaults. Equality is by identity, while the hash is computed over all nine fields.
 */
package com.fenmetix.crypto.models;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bean class for market
 */
public class MarketItem {
    private String exchange;
    private double price;
    private String exchangeId;
    private double volume;
    private String pair;
    private String icon = null;
    private boolean ignore;
    private boolean isFakeVolume;
    private String lastUpdateDate;

    /**
     * Each key is read only when present, so a missing "price" leaves 0.0, a missing "ignore"
     * leaves false and a missing "pair" leaves null. If a value has the wrong type, such as
     * "price": "abc", the getter throws JSONException. The method then returns null instead of a
     * partly filled item, so callers must check for null.
     */
    public static MarketItem fromJson(JSONObject marketJson) {
        try {
            MarketItem marketItem = new MarketItem();
            if (marketJson.has("price")) {
                marketItem.setPrice(marketJson.getDouble("price"));
            }
            if (marketJson.has("exchange")) {
                marketItem.setExchange(marketJson.getString("exchange"));
            }
            if (marketJson.has("pair")) {
                marketItem.setPair(marketJson.getString("pair"));
            }
            if (marketJson.has("volume")) {
                marketItem.setVolume(marketJson.getDouble("volume"));
            }
            if (marketJson.has("exchangeId")) {
                marketItem.setExchangeId(marketJson.getString("exchangeId"));
            }
            if (marketJson.has("ignore")) {
                marketItem.setIgnore(marketJson.getBoolean("ignore"));
            }
            if (marketJson.has("isFakeVolume")) {
                marketItem.setFakeVolume(marketJson.getBoolean("isFakeVolume"));
            }
            // The JSON key is "update", which differs from the field name lastUpdateDate.
            if (marketJson.has("update")) {
                marketItem.setLastUpdateDate(marketJson.getString("update"));
            }
            if (marketJson.has("icon")) {
                marketItem.setIcon(marketJson.getString("icon"));
            }
            return marketItem;
        } catch (JSONException exc) {
            exc.printStackTrace();
            return null;
        }
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public String getPair() {
        return pair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public boolean isFakeVolume() {
        return isFakeVolume;
    }

    public void setFakeVolume(boolean fakeVolume) {
        isFakeVolume = fakeVolume;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Only five fields appear here; the icon, both flags and the update date are left out.
        return "MarketItem{" +
                "exchange='" + exchange + '\'' +
                ", price=" + price +
                ", exchangeId='" + exchangeId + '\'' +
                ", volume=" + volume +
                ", pair='" + pair + '\'' +
                '}';
    }

    @Override
    public int hashCode() {

        // Covers every field, including those toString omits. Since each setter changes one of
        // these fields, an item's hash changes after any setter call.
        return Objects.hash(exchange, price, exchangeId, icon, volume, pair, ignore, isFakeVolume, lastUpdateDate);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity only, so two items built from the same JSON are not equal and collections keep
        // both.
        return this == obj;
    }
}
