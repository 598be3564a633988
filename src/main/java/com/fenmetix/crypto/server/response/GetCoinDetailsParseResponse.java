/*
 * Reads price, volume, high, low, change and marketCap from a HashMap result into double fields.
 * Each key is handled the same way: a Double is taken as is, an Integer is widened, and anything
 * else leaves the field at 0. The getters then expose the parsed values, and price alone can also
 * be overwritten through setPrice.
 */
package com.fenmetix.crypto.server.response;

import com.fenmetix.crypto.server.ParseResponse;
import com.parse.ParseException;

import java.util.HashMap;

public class GetCoinDetailsParseResponse extends ParseResponse {

    /**
     * Each field stays 0 when its key is absent or its value is neither Double nor Integer; a Long
     * or String value also leaves 0.
     */
    private double price = 0d;
    private double volume = 0d;
    private double high = 0d;
    private double low = 0d;
    private double change = 0d;
    private double marketCap = 0d;

    public GetCoinDetailsParseResponse() {
        super();
    }

    @Override
    protected void parseFields(Object result) {
        // A result that is not a HashMap throws ClassCastException here.
        HashMap<String, Object> dataMap = (HashMap<String, Object>) result;

        if (dataMap.containsKey("price")) {
            // Example: {"price": 42} is an Integer, so price becomes 42.0, while {"price": 42.5}
            // is taken directly.
            if (dataMap.get("price") instanceof Double) {
                price = (Double) dataMap.get("price");
            } else if (dataMap.get("price") instanceof Integer) {
                // Adding 0d widens the int to double before assignment.
                price = 0d + (Integer) dataMap.get("price");
            }
        }

        if (dataMap.containsKey("volume")) {
            if (dataMap.get("volume") instanceof Double) {
                volume = (Double) dataMap.get("volume");
            } else if (dataMap.get("volume") instanceof Integer) {
                volume = 0d + (Integer) dataMap.get("volume");
            }
        }

        if (dataMap.containsKey("high")) {
            if (dataMap.get("high") instanceof Double) {
                high = (Double) dataMap.get("high");
            } else if (dataMap.get("high") instanceof Integer) {
                high = 0d + (Integer) dataMap.get("high");
            }
        }

        if (dataMap.containsKey("low")) {
            if (dataMap.get("low") instanceof Double) {
                low = (Double) dataMap.get("low");
            } else if (dataMap.get("low") instanceof Integer) {
                low = 0d + (Integer) dataMap.get("low");
            }
        }

        if (dataMap.containsKey("change")) {
            if (dataMap.get("change") instanceof Double) {
                change = (Double) dataMap.get("change");
            } else if (dataMap.get("change") instanceof Integer) {
                change = 0d + (Integer) dataMap.get("change");
            }
        }

        // Market cap follows the same Double-or-Integer rule as the fields above.
        if (dataMap.containsKey("marketCap")) {
            if (dataMap.get("marketCap") instanceof Double) {
                marketCap = (Double) dataMap.get("marketCap");
            } else if (dataMap.get("marketCap") instanceof Integer) {
                marketCap = 0d + (Integer) dataMap.get("marketCap");
            }
        }
    }

    /**
     * Only delegates to the superclass, so error handling is unchanged.
     */
    @Override
    protected void handleError(ParseException e) {
        super.handleError(e);
    }

    public double getPrice() {
        return price;
    }

    /**
     * The only setter here; it replaces whatever parseFields stored for price.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public double getVolume() {
        return volume;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getChange() {
        return change;
    }

    public double getMarketCap() {
        return marketCap;
    }
}
