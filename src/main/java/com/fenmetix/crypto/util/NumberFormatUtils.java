package com.fenmetix.crypto.util;

import com.fenmetix.crypto.Constants;

import formatting.NumberFormatter;

/**
 * Amounts and prices as the add-transaction form shows and reads them. Prices take the precision FormatterUtils
 * gives the currency; amounts keep up to eight decimals.
 */
public class NumberFormatUtils {

    public static String formatAmount(Double value) {
        return FormatterUtils.formatPriceBySymbol(value == null ? 0.0 : value, Constants.Currency.BTC.getSymbol())
                .replaceAll("([.,]\\d*?)0+$", "$1").replaceAll("[.,]$", "");
    }

    /** The price for the currency with this ticker symbol. */
    public static String formatPrice(double value, String symbol) {
        return FormatterUtils.formatPriceBySymbol(value, symbol);
    }

    public static String formatPriceForCurrency(double value, Constants.Currency currency) {
        return FormatterUtils.formatPrice(value, currency);
    }

    /** The typed text as a number; empty or unreadable text gives 0. */
    public static double parseNumber(String text) {
        return NumberFormatter.parseNumber(text);
    }
}
