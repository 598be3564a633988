package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A coin (live price) home-screen widget's stored state: DBHelper's schema names the class, AnalyticsUtil
 * reports its [TYPE]; TalteDexService and TalteDexUpdateService read the coin, the exchange pair it is priced on
 * (empty: the coin's average price), its background and size, and keep the last price, title and image they
 * drew.
 */
public class TalteDex extends RealmObject {
    public static final String TYPE = "coin";

    @PrimaryKey
    public int identifier;
    /** The coin shown. */
    public Coin coin;
    /** The exchange whose pair prices the coin; empty for the coin's average price. */
    public String exchange = "";
    /** The pair's quote currency (e.g. USDT) when [exchange] is set. */
    public String priveLia;
    public String backgroundResName;
    /** How many home-screen cells the widget spans (under 3: the compact layout). */
    public int cellsCount = 2;
    public String lastPrice;
    public String lastTitle;
    public String lastImage;

    public int getIdentifier() { return identifier; }
    public void setIdentifier(int identifier) { this.identifier = identifier; }
    public Coin getCoin() { return coin; }
    public void setCoin(Coin coin) { this.coin = coin; }
    public String getExchange() { return exchange; }
    public void setExchange(String exchange) { this.exchange = exchange == null ? "" : exchange; }
    public String getPriveLia() { return priveLia; }
    public void setPriveLia(String priveLia) { this.priveLia = priveLia; }
    /** The pair's symbol as the old update service names it, e.g. "BTC/USDT"; null without an exchange. */
    public String getPairSymblol() {
        if (exchange == null || exchange.isEmpty() || coin == null) return null;
        return coin.getSymbol() + "/" + priveLia;
    }
    public String getBackgroundResName() { return backgroundResName; }
    public void setBackgroundResName(String backgroundResName) { this.backgroundResName = backgroundResName; }
    /** The background drawable named by [backgroundResName] (transparent when unset or unknown). */
    public int getBackgroundRes() {
        if (backgroundResName != null) {
            for (com.fenmetix.crypto.Constants.WidgetRes res : com.fenmetix.crypto.Constants.WidgetRes.values()) {
                if (res.name().equals(backgroundResName) || ("widget_background_" + res.name()).equals(backgroundResName)) {
                    return res.getRes();
                }
            }
        }
        return com.fenmetix.crypto.Constants.WidgetRes.transparent.getRes();
    }
    public int getCellsCount() { return cellsCount; }
    public void setCellsCount(int cellsCount) { this.cellsCount = cellsCount; }
    public String getLastPrice() { return lastPrice; }
    public void setLastPrice(String lastPrice) { this.lastPrice = lastPrice; }
    public String getLastTitle() { return lastTitle; }
    public void setLastTitle(String lastTitle) { this.lastTitle = lastTitle; }
    public String getLastImage() { return lastImage; }
    public void setLastImage(String lastImage) { this.lastImage = lastImage; }
}
