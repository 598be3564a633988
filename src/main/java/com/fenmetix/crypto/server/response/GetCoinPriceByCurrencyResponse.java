/*
 * Reads a JSON reply shaped as {market: {coin: price}} and keeps that one price. Null or malformed
 * input leaves the price at 0 and isSuccess false.
 */
package com.fenmetix.crypto.server.response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCoinPriceByCurrencyResponse {

    private double mPrice;
    private boolean isSuccess;

    public GetCoinPriceByCurrencyResponse(String response, String market, String coin, String date) {
        mPrice = 0d;
        isSuccess = false;
        if (response == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // Both keys must exist; a missing market or coin throws JSONException, which is caught
            // below and leaves the defaults in place.
            JSONObject priceObj = json.getJSONObject(market);
            mPrice = priceObj.getDouble(coin);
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
