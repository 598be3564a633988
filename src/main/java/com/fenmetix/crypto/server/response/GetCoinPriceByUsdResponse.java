/*
 * Takes a USD price from a JSON reply whose "price_usd" field holds an array of pairs, reading the
 * second element of the first pair. Null or unparsable input leaves the price at 0 and isSuccess
 * at its default of false.
 */
package com.fenmetix.crypto.server.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCoinPriceByUsdResponse {

    private double mPrice;
    private boolean isSuccess;

    public GetCoinPriceByUsdResponse(String response, String coinId) {
        mPrice = 0d;

        if (response == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            JSONArray jsonArr = json.getJSONArray("price_usd");
            // For example, {"price_usd":[[t, 1.5], ...]} gives 1.5.
            JSONArray priceArr = jsonArr.getJSONArray(0);
            mPrice = priceArr.getDouble(1);
            isSuccess = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public double getPrice() {
        return mPrice;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
