/*
 * Works like CoinPriceCallback, but the price is read and formatted in the quote currency given at
 * construction instead of the activity's second currency. The progress dialog is hidden in both
 * outcomes.
 */
package com.fenmetix.crypto.activities;

import com.fenmetix.crypto.util.NumberFormatUtils;

import net.api.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** The pair's price at its exchange on the chosen day, in the quote currency, goes into the price field. */
class ExchangePriceCallback extends ResponseCallback {

    private final AddTransactionActivity activity;
    /**
     * The same quote currency both picks the price out of the JSON and sets its formatting, so the
     * two always agree.
     */
    private final String quoteCurrency;

    ExchangePriceCallback(AddTransactionActivity activity, String quoteCurrency) {
        this.activity = activity;
        this.quoteCurrency = quoteCurrency;
    }

    @Override
    public void onResponse(String response) {
        activity.hideProgressDialog();
        try {
            double price = AddTransactionActivity.getPriceFromJson(activity, new JSONObject(response), quoteCurrency);
            activity.priceInput.setText(NumberFormatUtils.formatPrice(price, quoteCurrency));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        activity.hideProgressDialog();
    }
}
