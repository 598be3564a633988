/*
 * Takes the answer of a price request for AddTransactionActivity. It hides the progress dialog
 * whatever the outcome. On success it reads the price for the second currency's symbol from the
 * JSON and writes it, formatted, into the price field.
 */
package com.fenmetix.crypto.activities;

import com.fenmetix.crypto.util.NumberFormatUtils;

import net.api.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** The coin's price on the chosen day, in the form's currency, goes into the price field. */
class CoinPriceCallback extends ResponseCallback {

    private final AddTransactionActivity activity;

    CoinPriceCallback(AddTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.hideProgressDialog();
        String symbol = activity.getCurrency2().getSymbol();
        try {
            double price = AddTransactionActivity.getPriceFromJson(activity, new JSONObject(response), symbol);
            activity.priceInput.setText(NumberFormatUtils.formatPrice(price, symbol));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        activity.hideProgressDialog();
    }
}
