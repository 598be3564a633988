/*
 * Parses a JSON array into lists of coins or exchanges grouped by a period key such as "24h", and
 * serves the list for whichever key is currently selected. The two-argument constructor fills
 * exchangeMap from {type, exchanges} entries. The three-argument one fills hashMap either from
 * {type, coins} entries or, when isCoins is true, from a flat array of coins stored under "24h".
 * Callers pick a key with setCurrentType, then read getCurrentTypeCoinsList or getExchanges;
 * getFilters turns the stored keys into localized labels.
 */
package com.fenmetix.crypto.models;

import android.content.Context;

import com.fenmetix.crypto.portfolio.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionReport implements IType {

    private int viewType;
    private String title;
    /**
     * This is both the selected key and the key given to entries with no "type" during parsing,
     * because the parsers run before any setCurrentType call.
     */
    private String currentType = "24h";
    private boolean isExchange, hasFilter;
    /**
     * Only the two-argument constructor creates exchangeMap and only the three-argument one
     * creates hashMap; the other map stays null, and isExchange stays false in the three-argument
     * case.
     */
    private Map<String, ArrayList<Exchange>> exchangeMap;
    private Map<String, ArrayList<Coin>> hashMap;

    public SectionReport(int viewType, JSONArray jsonArray) {
        this.viewType = viewType;
        exchangeMap = new LinkedHashMap<>();
        isExchange = true;
        hasFilter = true;
        handleDataExchanges(jsonArray);
    }

    public SectionReport(int viewType, JSONArray jsonArray, boolean isCoins) {
        this.viewType = viewType;
        hashMap = new LinkedHashMap<>();

        if (isCoins) {
            handleDataCoins(jsonArray);
            // hasFilter is false only for the flat coin list, which holds a single key.
            hasFilter = false;
        } else {
            hasFilter = true;
            handleData(jsonArray);
        }


    }

    private int newsType;

    @Override
    public final int getNewsType() {
        return newsType;
    }

    @Override
    public final void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    /**
     * Entries sharing a type are appended to the same list, so two "1w" entries of 2 and 3 coins
     * give one "1w" list of 5. A JSONException abandons only the current entry; coins it already
     * added stay in the list.
     */
    private void handleData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonTypeObject = jsonArray.getJSONObject(i);
                String type = currentType;
                if (jsonTypeObject.has("type")) {
                    type = jsonTypeObject.getString("type");
                }

                ArrayList<Coin> arrayList;

                if (hashMap.get(type) == null) {
                    arrayList = new ArrayList<>();
                    hashMap.put(type, arrayList);
                } else {
                    arrayList = hashMap.get(type);
                }

                JSONArray coins = jsonTypeObject.getJSONArray("coins");

                for (int index = 0; index < coins.length(); index++) {
                    arrayList.add(Coin.fromJson(coins.getJSONObject(index)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every pass of the outer loop puts a fresh list under currentType and fills it with all
     * elements of the array, so the list from the last pass is the one kept: three coin objects
     * give one list of three. An empty array stores no key at all, and a failing element leaves
     * the kept list holding only the coins before it.
     */
    private void handleDataCoins(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                ArrayList<Coin> arrayList;

                arrayList = new ArrayList<>();
                hashMap.put(currentType, arrayList);

                for (int index = 0; index < jsonArray.length(); index++) {
                    arrayList.add(Coin.fromJson(jsonArray.getJSONObject(index)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same grouping as handleData, but reads an "exchanges" array per entry and builds each item
     * with Exchange.fromReportJson.
     */
    private void handleDataExchanges(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonTypeObject = jsonArray.getJSONObject(i);
                String type = currentType;
                if (jsonTypeObject.has("type")) {
                    type = jsonTypeObject.getString("type");
                }
                ArrayList<Exchange> arrayList;
                if (exchangeMap.get(type) == null) {
                    arrayList = new ArrayList<>();
                    exchangeMap.put(type, arrayList);
                } else {
                    arrayList = exchangeMap.get(type);
                }

                JSONArray exchanges = jsonTypeObject.getJSONArray("exchanges");
                for (int index = 0; index < exchanges.length(); index++) {
                    arrayList.add(Exchange.fromReportJson(exchanges.getJSONObject(index)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    /**
     * Returns the stored list itself, so changes to it change this report; an unknown key yields a
     * new empty list that is not stored.
     */
    public ArrayList<Coin> getCurrentTypeCoinsList() {
        if (hashMap.get(currentType) != null) {
            return hashMap.get(currentType);
        } else {
            return new ArrayList<>();
        }
    }

    public ArrayList<Exchange> getExchanges() {
        if (exchangeMap.get(currentType) != null) {
            return exchangeMap.get(currentType);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Labels follow the map's insertion order, which is the order keys first appeared in the JSON.
     * Keys outside the five known periods get no label, so the result can be shorter than the key
     * set and its positions need not match the keys.
     */
    public ArrayList<String> getFilters(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        Set<String> types;
        if (isExchange) {
            types = exchangeMap.keySet();
        } else {
            types = hashMap.keySet();
        }
        for (String type : types) {
            switch (type) {
                case "1y":
                    arrayList.add(context.getString(R.string.label_last_year));
                    break;
                case "1m":
                    arrayList.add(context.getString(R.string.label_last_month));
                    break;
                case "3m":
                    arrayList.add(context.getString(R.string.label_last_three_months));
                    break;
                case "1w":
                    arrayList.add(context.getString(R.string.label_last_seven_days));
                    break;
                case "24h":
                    arrayList.add(context.getString(R.string.label_last_twenty_four_hours));
                    break;
            }
        }

        return arrayList;
    }

    public boolean isExchange() {
        return isExchange;
    }

    public boolean isHasFilter() {
        return hasFilter;
    }
}
