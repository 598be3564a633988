/*
 * Models one trading-pair quote from an exchange: price, 24-hour volume, volume share, rank and
 * two flags. fromJson fills a new instance through the setters and copies only the keys the JSON
 * object contains. Absent keys leave fields at Java defaults: a null pair, zero numbers and false
 * flags.
 */
package com.fenmetix.crypto.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeTicker {

    private String pair;
    private double price;
    private double volume24h;
    private double volumePercent;
    private int rank;
    private boolean ignore;
    private boolean isFakeVolume;

    public ExchangeTicker() {
    }

    /**
     * A key that exists but holds an incompatible value makes the org.json getter throw
     * JSONException. The exception is printed and the method returns null rather than a partly
     * filled ticker, so callers must check for null.
     */
    public static ExchangeTicker fromJson(JSONObject object) {
        ExchangeTicker ticker = new ExchangeTicker();
        try {
            if (object.has("pair")) {
                ticker.setPair(object.getString("pair"));
            }
            if (object.has("price")) {
                ticker.setPrice(object.getDouble("price"));
            }
            if (object.has("volume24h")) {
                ticker.setVolume24h(object.getDouble("volume24h"));
            }
            if (object.has("volumePercent")) {
                ticker.setVolumePercent(object.getDouble("volumePercent"));
            }
            if (object.has("rank")) {
                ticker.setRank(object.getInt("rank"));
            }
            if (object.has("ignore")) {
                ticker.setIgnore(object.getBoolean("ignore"));
            }
            // The JSON key isFakeVolume is stored through setFakeVolume and read back with
            // isFakeVolume().
            if (object.has("isFakeVolume")) {
                ticker.setFakeVolume(object.getBoolean("isFakeVolume"));
            }
            return ticker;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPair() {
        return pair;
    }

    public double getPrice() {
        return price;
    }

    public int getRank() {
        return rank;
    }

    public double getVolume24h() {
        return volume24h;
    }

    public double getVolumePercent() {
        return volumePercent;
    }

    public boolean isFakeVolume() {
        return isFakeVolume;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setFakeVolume(boolean fakeVolume) {
        isFakeVolume = fakeVolume;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setVolume24h(double volume24h) {
        this.volume24h = volume24h;
    }

    public void setVolumePercent(double volumePercent) {
        this.volumePercent = volumePercent;
    }
}
