/*
 * Specializes the alert form for 24-hour trading volume alerts. The coin's USD volume is
 * multiplied by the user's exchange rate for the chosen currency and shown scaled to millions or
 * billions by the base class helpers. Those helpers leave a multiplier in valueScale, which
 * buildAlertJson uses to turn the typed scaled amount back into a full amount. getCurrency picks
 * the currency used both for display and for the request.
 */
package com.fenmetix.crypto.home.alerts;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.FormatterUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinVolumeFragment extends CreateAlertFragment {
    @Override
    protected void buildAlertJson(JSONObject json, int alertType) {
        try {
            String currencySymbol = getCurrency().getSymbol();
            json.put("alertType", AlertType.Volume.getType());
            double price = coin.getVolumeUsd24H() * getUserSettings().getCurrencyExchange(getCurrency());
            // Condition types above 1 send the typed number unscaled as a percentage; others
            // multiply by valueScale, so 2.50 typed while the volume shows as B (valueScale 1e9)
            // sends 2.5e9.
            if (alertType > 1) {
                json.put("percentChange", FormatterUtils.parsePrice(amountInput.getText().toString()));
            } else {
                json.put("priceChange", FormatterUtils.parsePrice(amountInput.getText().toString()) * valueScale);
            }
            json.put("price", price);
            json.put("currency", currencySymbol);
            json.put("coinSymbol", coin.getSymbol());
            json.put("coinId", coin.getIdentifier());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateConditionViews() {
        // Percentage conditions start from an empty input with a % label; More and Less prefill
        // the current volume, and the label call also resets valueScale for that volume.
        switch (alert.getConditionType()) {
            case Changed:
            case Decreased:
            case Increased:
                amountInput.setText("");
                currencySymbol.setText("%");
                break;
            case Less:
            case More:
                amountInput.setText(formatScaledValue(coin.getVolumeUsd24H() * getUserSettings().getCurrencyExchange(getCurrency())));
                currencySymbol.setText(formatAmountWithSymbol(coin.getVolumeUsd24H() * getUserSettings().getCurrencyExchange(getCurrency()), getCurrency()));
                break;
        }
    }

    protected Constants.Currency getCurrency() {
        Constants.Currency currency = getUserSettings().getCurrency();
        // A BTC coin with BTC chosen, or an ETH coin with ETH, falls back to USD, so the volume is
        // not expressed in the coin's own unit.
        if (coin.isBtc() && currency.isBtc() || coin.isEth() && (currency.isEth()))
            currency = Constants.Currency.USD;
        return currency;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(R.string.label_volume_24h);
        // Three starts are handled: a new alert whose coin is still loading, a new alert with a
        // coin, and an edit that shows the stored value.
        if (!editMode && coin == null) {
            // filled when the fetched coin arrives (CreateAlertFragment.getCoinById)
            alert.setAlertType(AlertType.PriceLimit);
        } else if (!editMode) {
            alert.setAlertType(AlertType.PriceLimit);
            Constants.Currency currency = getCurrency();
            alert.setCurrency(currency.getSymbol());
            // formatScaledValue runs before formatAmountWithSymbol, whose getUnitPrefix call sets
            // the valueScale used on save.
            amountInput.setText(formatScaledValue(coin.getVolumeUsd24H() * getUserSettings().getCurrencyExchange(currency)));
            currencySymbol.setText(formatAmountWithSymbol(coin.getVolumeUsd24H() * getUserSettings().getCurrencyExchange(currency), currency));
        } else {
            // In edit mode the stored value is scaled the same way, and the label uses the alert's
            // own currency.
            amountInput.setText(formatScaledValue(alert.getDoubleValue()));
            currencySymbol.setText(formatAmount(alert.getDoubleValue()));
        }
        // Volume alerts offer no exchange or pair choice.
        hideExchangeFields();
    }
}
