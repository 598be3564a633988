package com.fenmetix.crypto.models;

import android.content.Context;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.FormatterUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Open exchange order of a portfolio parsed from JSON (v2/orders/open), with the coin's symbol and
 * icon ("cd") and the type as the exchange names it ("typeUI").
 */
public class OpenOrder {

    private String orderId;
    private String coinId;
    private String coinSymbol;
    private String coinIcon;
    private String pair;
    private String condition;
    private double price;
    private String type;
    private String typeUI;
    private String side;
    private String date;
    private double count;
    private double total;
    private double filledPercent;
    private double stopPrice;
    private String currency;

    /**
     * Returns null if any required key is missing or has the wrong type; condition, stopPrice,
     * typeUI and the coin are optional.
     */
    public static OpenOrder fromJson(JSONObject jsonObject) {
        try {
            OpenOrder order = new OpenOrder();
            order.orderId = jsonObject.getString("orderId");
            order.coinId = jsonObject.getString("coinId");
            order.pair = jsonObject.getString("pair");
            order.price = jsonObject.getDouble("price");
            order.type = jsonObject.getString("type");
            order.typeUI = jsonObject.optString("typeUI", order.type);
            order.side = jsonObject.getString("side");
            order.date = jsonObject.getString("date");
            order.count = jsonObject.getDouble("count");
            order.total = jsonObject.getDouble("total");
            order.filledPercent = jsonObject.getDouble("filledPercent");
            order.currency = jsonObject.getString("currency");
            order.condition = jsonObject.optString("condition", null);
            // A stopPrice of 0 means "no trigger"; getTriggerCondition relies on this.
            order.stopPrice = jsonObject.optDouble("stopPrice", 0);
            JSONObject coin = jsonObject.optJSONObject("cd");
            if (coin != null) {
                order.coinSymbol = coin.optString("s", null);
                order.coinIcon = coin.optString("im", null);
            }
            return order;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getCoinSymbol() {
        return coinSymbol;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public String getPair() {
        return pair;
    }

    public double getPrice() {
        return price;
    }

    public String getTypeUI() {
        return typeUI;
    }

    public String getSide() {
        return side;
    }

    public String getSideDisplayValue(Context context) {
        switch (side.toLowerCase(Locale.ROOT)) {
            case "buy":
                return context.getString(R.string.label_buy);
            case "sell":
                return context.getString(R.string.label_sell);
            default:
                return side;
        }
    }

    public String getDate() {
        return date;
    }

    public double getCount() {
        return count;
    }

    public double getTotal() {
        return total;
    }

    public double getFilledPercent() {
        return filledPercent;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTriggerCondition() {
        // Without a stop, this shows "-". Otherwise condition is prefixed to the formatted stop price.
        if (stopPrice == 0) {
            return "-";
        } else {
            return (condition == null ? "" : condition) + FormatterUtils.formatDoubleCount(stopPrice);
        }
    }
}
