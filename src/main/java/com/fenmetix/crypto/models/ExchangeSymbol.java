/*
 * Builds Realm records that map a trading symbol, optionally scoped to an exchange, to a coin
 * identifier. The primary key is derived once in the three-argument constructor. The other
 * constructors and fromMap all route through it, and the private setters mean fields change
 * nowhere else.
 */
package com.fenmetix.crypto.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Map;

public class ExchangeSymbol extends RealmObject {

    /**
     * Derived key: the exchange followed by the symbol, or the symbol alone when there is no
     * exchange.
     */
    @PrimaryKey
    private String identifier;
    private String exchange;
    private String symbol;
    private String coinIdentifier;

    /**
     * No-argument constructor required by Realm to instantiate managed objects.
     */
    public ExchangeSymbol() {
    }

    public ExchangeSymbol(String symbol, String coinIdentifier) {
        this(null, symbol, coinIdentifier);
    }

    public ExchangeSymbol(String exchange, String symbol, String coinIdentifier) {
        // Example: exchange "X" with symbol "BTC" gives key "XBTC", while a null exchange with
        // "BTC" gives "BTC".
        setIdentifier(exchange == null ? symbol : (exchange + symbol));
        setExchange(exchange);
        setSymbol(symbol);
        setCoinIdentifier(coinIdentifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    private void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getExchange() {
        return exchange;
    }

    private void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    private void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCoinIdentifier() {
        return coinIdentifier;
    }

    private void setCoinIdentifier(String coinIdentifier) {
        this.coinIdentifier = coinIdentifier;
    }

    /**
     * Reads the exchange, symbol and coinIdentifier keys, and any missing key becomes null. A
     * value that is not a String throws ClassCastException.
     */
    public static ExchangeSymbol fromMap(Map<String, Object> map) {
        String exchange = map.get("exchange") != null ? (String) map.get("exchange") : null;
        String symbol = (String) map.get("symbol");
        String coinIdentifier = (String) map.get("coinIdentifier");

        return new ExchangeSymbol(exchange, symbol, coinIdentifier);
    }
}
