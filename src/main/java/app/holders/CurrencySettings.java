/*
 * Declares currency lookups by code (models, signs, symbol), exchange rates, stepping to another
 * fiat currency, and converting an amount into the current currency.
 */
package app.holders;

import app.coins.dto.CurrencyModel;

public interface CurrencySettings {
    double exchangeWithCurrentCurrency(double d, String amount);
    CurrencyModel getCurrencyModel(String currencyCode);
    String getCurrencySign(String code);
    String getCurrencySignOrNull(String currencyCode);
    String getCurrencySymbol();
    CurrencyModel getNextFiatCurrencyModel(boolean next);
    double getRate(String pf);
}
