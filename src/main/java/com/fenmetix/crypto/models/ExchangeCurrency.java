package com.fenmetix.crypto.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One exchange and the price pairs it quotes for a coin.
 */
public class ExchangeCurrency {
    private String exchange;
    private List<PricePair> pairs = new ArrayList<>();

    public String getExchange() { return exchange; }

    public void setExchange(String exchange) { this.exchange = exchange; }

    public List<PricePair> getPairs() { return pairs; }

    public void setPairs(List<PricePair> pairs) { this.pairs = pairs; }
}
