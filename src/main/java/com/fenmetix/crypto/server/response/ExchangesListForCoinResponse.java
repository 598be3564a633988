/*
 * Turns a map of exchange name to price-pair lists into ExchangeCurrency objects kept in
 * mExchanges. Example: {"X":[{"name":"A","price":100,"fee":0.2}]} yields one exchange "X" holding
 * PricePair("A", 100.0, 0.2).
 */
package com.fenmetix.crypto.server.response;

import com.fenmetix.crypto.models.ExchangeCurrency;
import com.fenmetix.crypto.models.PricePair;
import com.fenmetix.crypto.server.ParseResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExchangesListForCoinResponse extends ParseResponse {
    /**
     * Null until parseFields runs.
     */
    private ArrayList<ExchangeCurrency> mExchanges;

    public ExchangesListForCoinResponse() {
    }

    @Override
    protected void parseFields(Object result) {
        // A fresh list on each parse, so earlier results are discarded rather than appended to.
        mExchanges = new ArrayList<>();
        Set entrySet = ((Map) result).entrySet();
        for (Iterator it = entrySet.iterator(); it.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) it.next();
            ExchangeCurrency exchange = new ExchangeCurrency();
            exchange.setExchange((String) entry.getKey());
            List<PricePair> pricePairs = new ArrayList<>();
            // Each value must be a list of maps. Any other shape throws ClassCastException.
            for (Map map : (ArrayList<Map>) entry.getValue()) {
                // Fee defaults to 0 when the entry has no "fee" key.
                double fee = 0d;
                if (map.containsKey("fee")) {
                    fee = ((Number) map.get("fee")).doubleValue();
                }
                // A missing or null "price" throws NullPointerException on unboxing.
                pricePairs.add(new PricePair((String) map.get("name"), ((Number) map.get("price")).doubleValue(), fee));
            }

            exchange.setPairs(pricePairs);
            mExchanges.add(exchange);
        }
    }

    public ArrayList<ExchangeCurrency> getExchanges() {
        return mExchanges;
    }
}
