/*
 * Holds one exchange order parsed from JSON by fromJson and turns its raw fields into display
 * text. fromJson requires every core key and returns null when any is missing or mistyped, while
 * condition and stopPrice are optional. getTriggerCondition and getTypeDisplayValue build the
 * shown strings, and the first relies on a stopPrice of zero meaning that the order has no
 * trigger.
 */
package com.fenmetix.crypto.models;

import android.content.Context;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.FormatterUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {

    private String orderId;
    private String coinId;
    private String pair;
    private String condition;
    private double price;
    private String type;
    private String side;
    private String date;
    private double count;
    private double total;
    private double filledPercent;


    private double stopPrice;
    private String currency;

    /**
     * Returns null rather than throwing on any JSONException, so callers must check the result; a
     * partly filled order is never returned.
     */
    public static Order fromJson(JSONObject jsonObject) {
        try {
            Order order = new Order();
            order.orderId = jsonObject.getString("orderId");
            order.coinId = jsonObject.getString("coinId");
            order.pair = jsonObject.getString("pair");
            order.price = jsonObject.getDouble("price");
            order.type = jsonObject.getString("type");
            order.side = jsonObject.getString("side");
            order.date = jsonObject.getString("date");
            order.count = jsonObject.getDouble("count");
            order.total = jsonObject.getDouble("total");
            order.filledPercent = jsonObject.getDouble("filledPercent");
            order.currency = jsonObject.getString("currency");
            // condition stays null when the key is absent.
            if (jsonObject.has("condition")) {
                order.condition = jsonObject.getString("condition");
            }
            if (jsonObject.has("stopPrice")) {
                // Zero is the no-stop marker that getTriggerCondition tests.
                order.stopPrice = jsonObject.getDouble("stopPrice");
            } else {
                order.stopPrice = 0;
            }
            return order;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException was caught and printed.
        return null;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getCondition() {
        return condition;
    }

    public double getCount() {
        return count;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDate() {
        return date;
    }

    public double getFilledPercent() {
        return filledPercent;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPair() {
        return pair;
    }

    public double getPrice() {
        return price;
    }

    public String getSide() {
        return side;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public double getTotal() {
        return total;
    }

    public String getTriggerCondition() {
        // An exact zero, including the default set by fromJson, means no trigger and shows a dash;
        // any other value shows the condition text directly followed by the stop price formatted
        // by FormatterUtils.
        if (stopPrice == 0) {
            return "-";
        } else {
            return condition + FormatterUtils.formatDoubleCount(stopPrice);
        }
    }

    public String getType() {
        return type;
    }

    public String getTypeDisplayValue(Context context) {
        // The three known order types map to localized labels; any other type string is shown as
        // received.
        switch (type) {
            case "limit":
                return context.getString(R.string.label_limit);
            case "take_profit_limit":
                return context.getString(R.string.common_take_profit_limit);
            case "stop_loss_limit":
                return context.getString(R.string.common_stop_limit);
            default:
                return type;
        }
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFilledPercent(double filledPercent) {
        this.filledPercent = filledPercent;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }
}
