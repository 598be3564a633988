/*
 * Parses an open order in two steps. Order.fromJson reads the shared fields, which are copied into
 * a new OpenOrder, and then the exchange's type name and the coin's symbol and icon are read from
 * the same JSON. getSideDisplayValue turns the side into a localized label.
 */
package com.fenmetix.crypto.models;

import android.content.Context;

import com.fenmetix.crypto.R;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Open exchange order of a portfolio (v2/orders/open): the project's {@link Order} with the coin's symbol and
 * icon ("cd") and the type as the exchange names it ("typeUI").
 */
public class OpenOrder extends Order {

    private String coinSymbol;
    private String coinIcon;
    private String typeUI;

    /** Returns null where {@link Order#fromJson} does; typeUI and the coin are optional. */
    public static OpenOrder fromJson(JSONObject jsonObject) {
        Order parsed = Order.fromJson(jsonObject);
        if (parsed == null) {
            return null;
        }
        // Order's fields are copied one by one, so any field of Order not set here keeps
        // OpenOrder's default.
        OpenOrder order = new OpenOrder();
        order.setOrderId(parsed.getOrderId());
        order.setCoinId(parsed.getCoinId());
        order.setPair(parsed.getPair());
        order.setCondition(parsed.getCondition());
        order.setPrice(parsed.getPrice());
        order.setType(parsed.getType());
        order.setSide(parsed.getSide());
        order.setDate(parsed.getDate());
        order.setCount(parsed.getCount());
        order.setTotal(parsed.getTotal());
        order.setFilledPercent(parsed.getFilledPercent());
        order.setStopPrice(parsed.getStopPrice());
        order.setCurrency(parsed.getCurrency());
        // When "typeUI" is absent the parsed type is used instead, e.g. type "limit" gives typeUI
        // "limit".
        order.typeUI = jsonObject.optString("typeUI", parsed.getType());
        JSONObject coin = jsonObject.optJSONObject("cd");
        // Without a "cd" object the symbol and icon stay null.
        if (coin != null) {
            order.coinSymbol = coin.optString("s", null);
            order.coinIcon = coin.optString("im", null);
        }
        return order;
    }

    public String getCoinSymbol() {
        return coinSymbol;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public String getTypeUI() {
        return typeUI;
    }

    public String getSideDisplayValue(Context context) {
        // Matching ignores case under Locale.ROOT, so "SELL" maps to label_sell whatever the
        // device locale is; any other side is shown as sent.
        switch (getSide().toLowerCase(Locale.ROOT)) {
            case "buy":
                return context.getString(R.string.label_buy);
            case "sell":
                return context.getString(R.string.label_sell);
            default:
                return getSide();
        }
    }
}
