/*
 * Builds the price-limit alert form for one coin on top of CreateAlertFragment. The display
 * currency comes from getCurrency, which swaps to USD when the coin and the user's currency are
 * the same coin. onViewCreated and updateConditionViews prefill the coin's current price converted
 * into that currency. buildAlertJson packs the alert type, typed amount, reference price, currency
 * and coin identity into the request, taking exchange, currency and price from priveLia when that
 * is set.
 */
package com.fenmetix.crypto.home.alerts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType;
import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.FormatterUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceListFragment extends CreateAlertFragment {

    @Override
    protected void buildAlertJson(JSONObject json, int conditionType) {
        try {
            json.put("alertType", AlertType.PriceLimit.getType());
            // Defaults used when no priveLia is set: the coin's USD price converted with the rate
            // for the chosen currency, e.g. 50,000 USD at a rate of 0.9 gives 45,000.
            String currency = getCurrency().getSymbol();
            double price = coin.getPriceUsd() * getUserSettings().getCurrencyExchange(getCurrency());
            // A non-null priveLia overrides both the currency and the reference price and also
            // adds its exchange, so the alert follows that pair rather than the converted USD
            // price.
            if (priveLia != null) {
                json.put("exchange", priveLia.getExchange());
                currency = priveLia.getToCurrency();
                price = priveLia.getPrice();
            }
            double amount = FormatterUtils.parsePrice(amountInput.getText()
                    .toString());
            // Above 1 the amount is sent as a percentage, otherwise as an absolute price; unlike
            // the market-cap form, no scale factor is applied.
            if (conditionType > 1) {
                json.put("percentChange", amount);
            } else {
                json.put("priceChange", amount);
            }
            json.put("price", price);
            json.put("currency", currency);
            // coin must be set by this point, because both coin fields are read from it without a
            // check.
            json.put("coinSymbol", coin.getSymbol());
            json.put("coinId", coin.getIdentifier());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateConditionViews() {
        switch (alert.getConditionType()) {
            case More:
            case Less:
                amountInput.setText(FormatterUtils.formatEditablePrice(
                        coin.getPriceUsd() * getUserSettings().getCurrencyExchange(
                                getCurrency()), getCurrency()));
                // Alerts without an exchange show the plain currency symbol; alerts tied to an
                // exchange show the alert's own currency display value.
                currencySymbol.setText(TextUtils.isEmpty(alert.getExchange()) ? getCurrency().getSymbol() : alert.getCurrencyDisplayVal(getUserSettings()));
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

    /**
     * Returns the user's currency, except that a BTC coin with a BTC currency, or an ETH coin with
     * an ETH currency, falls back to USD so the coin is not priced in itself. Callers must have a
     * non-null coin.
     */
    protected Constants.Currency getCurrency() {
        Constants.Currency currency = getUserSettings().getCurrency();
        if ((coin.isBtc() && currency.isBtc()) || (coin.isEth() && currency.isEth())) {
            currency = Constants.Currency.USD;
        }
        return currency;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBarTitle(R.string.price_limit);
        if (!editMode && coin == null) {
            // filled when the fetched coin arrives (CreateAlertFragment.getCoinById)
            alert.setAlertType(AlertType.PriceLimit);
        } else if (!editMode) {
            // A new alert with a known coin starts with the converted current price and the
            // matching currency symbol.
            alert.setAlertType(AlertType.PriceLimit);
            Constants.Currency currency = getCurrency();
            amountInput.setText(FormatterUtils.formatEditablePrice(
                    coin.getPriceUsd() * getUserSettings().getCurrencyExchange(
                            currency), getCurrency()));
            currencySymbol.setText(getCurrency().getSymbol());
        } else {
            // Editing shows the stored value formatted in the alert's own currency rather than the
            // user's current one.
            amountInput.setText(FormatterUtils.formatEditablePrice(alert.getDoubleValue(), alert.getCurrency()));
            currencySymbol.setText(alert.getCurrencyDisplayVal(getUserSettings()));
        }
    }
}
