/*
 * Builds the total-market-cap alert form on top of CreateAlertFragment. When the view is created
 * it requests the current market cap and converts it with the user's exchange rate into
 * mMarketCupValue. For a new alert it then prefills the amount with that value; an edited alert
 * shows its stored value instead. buildAlertJson later sends that converted value as the reference
 * price alongside the typed amount.
 */
package com.fenmetix.crypto.home.alerts;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.GetMarketCapResponse;
import com.fenmetix.crypto.util.FormatterUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCapFragment extends CreateAlertFragment {

    /**
     * Converted market cap from the last successful response. It stays 0.0 until a response
     * arrives, so an alert built before then is sent with a price of 0.
     */
    private double mMarketCupValue;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDominance();
        setActionBarTitle(R.string.total_market_cap);
        if (!editMode) {
            alert.setAlertType(AlertType.TotalMarketCap);
        } else {
            amountInput.setText(formatScaledValue(alert.getDoubleValue()));
            currencySymbol.setText(formatAmount(alert.getDoubleValue()));
        }
        hideCoinFields();
    }

    private void getDominance() {
        RequestManager.getInstance().getMarketCap(new GetMarketCapResponse() {
            @Override
            public void onResponse(long marketCap, long volume24h, double dominance) {
                // The long cap is multiplied by the exchange rate as a double, e.g. 2,000,000,000
                // at a rate of 0.9 gives 1.8e9.
                mMarketCupValue = marketCap * getUserSettings().getCurrencyExchange();
                // In edit mode the fields already hold the stored alert value set in
                // onViewCreated, so the live figure must not overwrite them.
                if (!editMode) updateConditionViews();
                _activity.hideProgressDialog();
            }

            @Override
            public void onError(String errorMessage) {
                // An error only dismisses the progress dialog and leaves mMarketCupValue at its
                // previous value.
                _activity.hideProgressDialog();
            }
        });
    }

    @Override
    protected void buildAlertJson(JSONObject json, int conditionType) {
        try {
            String currency = getUserSettings().getCurrency().getSymbol();
            json.put("alertType", AlertType.TotalMarketCap.getType());
            // Condition types above 1 send the typed number unscaled as percentChange; the rest
            // send an absolute change multiplied by the inherited valueScale.
            if (conditionType > 1) {
                json.put("percentChange", FormatterUtils.parsePrice(amountInput.getText()
                        .toString()));
            } else {
                json.put("priceChange", FormatterUtils.parsePrice(amountInput.getText()
                        .toString()) * valueScale);
            }
            json.put("price", mMarketCupValue);
            json.put("currency", currency);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateConditionViews() {
        switch (alert.getConditionType()) {
            case More:
            case Less:
                // Comparison conditions prefill the current market cap as the threshold; change
                // conditions clear the input and show a percent sign instead.
                amountInput.setText(formatScaledValue(mMarketCupValue));
                currencySymbol.setText(formatAmount(mMarketCupValue));
                break;
            case Increased:
            case Decreased:
            case Changed:
                amountInput.setText("");
                currencySymbol.setText("%");
                break;
            default:
        }
    }
}
