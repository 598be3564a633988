/*
 * Turns numbers into display strings for prices, large amounts, percents and dates, and parses
 * typed prices back into doubles. Most price methods first format the number with a DecimalFormat
 * and then add a currency sign or symbol. The number of decimals depends on the currency: BTC gets
 * eight, ETH below 1 gets up to eight, any other value below 1 gets up to six, and everything else
 * gets up to two. Display formats use the device locale's separators, while the editable formats
 * use US separators so the text can be typed back in. Null boxed inputs produce "-".
 */
package com.fenmetix.crypto.util;

import android.text.TextUtils;

import com.fenmetix.crypto.Constants;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatterUtils {

    public static String formatCleanPriceWithSign(Double value, String sign) {
        if (value == null) {
            return "-";
        }
        String result = formatCleanPrice(value);
        // RUB's sign is placed after the amount; any other sign goes before it.
        if (sign.equals(Constants.Currency.RUB.getSign())) {
            result += sign;
        } else {
            result = sign + result;
        }
        // Every minus sign is removed and a single one is put at the front, so -5 with "$" becomes
        // "-$5" rather than "$-5".
        if (result.contains("-")) {
            result = "-" + result.replace("-", "");
        }
        return result;
    }

    public static String formatCleanPriceWithSignIfHas(Double value, String symbol) {
        // When a known currency matches the symbol, its sign is used. Otherwise the symbol text is
        // written next to the number.
        Constants.Currency currency = Constants.Currency.fromSymbol(symbol, true);
        if (currency == null) {
            return FormatterUtils.formatCleanPriceWithSymbol(value, symbol);
        }
        return FormatterUtils.formatCleanPriceWithSign(value, currency.getSign());
    }

    public static String formatCleanPriceWithSymbol(Double value, String symbol) {
        if (value == null) {
            return "-";
        }
        String result = formatCleanPrice(value);
        // A symbol is separated from the number by a space: a non-RUB symbol follows the number,
        // as in "1.5 ETH", while RUB's symbol comes before it.
        if (!symbol.equals(Constants.Currency.RUB.getSymbol())) {
            result = result + " " + symbol;
        } else {
            result = symbol + " " + result;
        }
        if (result.contains("-")) {
            result = "-" + result.replace("-", "");
        }
        return result;
    }

    public static String formatCleanPrice(Double value) {
        if (value == null) {
            return "-";
        }
        try {
            // Allows up to eight decimals, with no grouping and rounding toward zero. For example,
            // 1.123456789 becomes "1.12345678", and trailing zeros are dropped. If formatting
            // throws, the method returns Double.toString of the value.
            DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
            DecimalFormat df = new DecimalFormat("#.########", sym);
            df.setRoundingMode(RoundingMode.DOWN);
            return df.format(value);
        } catch (Exception ignored) { }
        return String.valueOf(value);
    }

    public static String formatPriceWithSymbol(double value, String symbol) {
        // The decimal count comes from formatPriceBySymbol, which matches on the currency symbol
        // rather than the sign.
        String result = formatPriceBySymbol(value, symbol);
        if (!symbol.equals(Constants.Currency.RUB.getSymbol())) {
            result = result + " " + symbol;
        } else {
            result = symbol + " " + result;
        }
        if (result.contains("-")) {
            result = "-" + result.replace("-", "");
        }
        return result;
    }

    public static String formatPriceWithSign(double value, String sign) {
        // This overload picks decimals by comparing the sign text; the overload below compares the
        // Currency constant itself.
        String result = formatPrice(value, sign);
        if (sign.equals(Constants.Currency.RUB.getSign())) {
            result += sign;
        } else {
            result = sign + result;
        }
        if (result.contains("-")) {
            result = "-" + result.replace("-", "");
        }
        return result;
    }

    public static String formatPriceWithSign(double value, Constants.Currency currency) {
        String result = formatPrice(value, currency);
        if (currency == Constants.Currency.RUB) {
            result += currency.getSign();
        } else {
            result = currency.getSign() + result;
        }
        if (result.contains("-")) {
            result = "-" + result.replace("-", "");
        }
        return result;
    }

    public static String formatBigPriceWithSign(double value, String sign) {
        String result = formatBigPrice(value);
        if (sign.equals(Constants.Currency.RUB.getSign())) {
            result += sign;
        } else {
            result = sign + result;
        }
        if (result.contains("-")) {
            result = "-" + result.replace("-", "");
        }
        return result;
    }

    public static String formatBigPrice(double value) {
        String type = "";
        String format = "#,###.##";
        try {
            // The thresholds are strict, so exactly 1,000,000 stays "1,000,000", while
            // 2,500,000,000 becomes 2.5 and then "2.5B" in a US locale. Negative values never get
            // a suffix.
            if (value > 1_000_000_000) {
                value = (value / 1_000_000_000);
                type = "B";
                format = "#,###.#";
            } else if (value > 1_000_000) {
                value = (value / 1_000_000);
                type = "M";
                format = "#,###.#";
            }
            DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
            DecimalFormat df = new DecimalFormat(format, sym);
            return df.format(value) + type;
        } catch (Exception ignored) {
        }
        return String.valueOf(value);
    }

    public static String formatQuickAlertPrice(double value, String sign) {
        String result;
        // Values below 0.001, including every negative value, use formatCleanPrice with up to
        // eight truncated decimals. In formatPrice's six-decimal format, tiny alert prices could
        // round to 0.
        if (value < 0.001) {
            result = formatCleanPrice(value);
        } else {
            result = formatPrice(value, sign);
        }
        if (sign.equals(Constants.Currency.RUB.getSign())) {
            result += sign;
        } else {
            result = sign + result;
        }
        if (result.contains("-")) {
            result = "-" + result.replace("-", "");
        }
        return result;
    }

    public static String formatEditablePrice(double value, Constants.Currency currency) {
        try {
            // US symbols and no grouping keep the output in a form that can be typed back with a
            // '.' decimal point. BTC always shows eight decimals, so 1.5 gives "1.50000000", while
            // a USD value of 12.3 stays "12.3".
            String format = "#.##";
            if (currency == Constants.Currency.BTC) {
                format = "0.00000000";
            } else if (Math.abs(value) < 1 && currency == Constants.Currency.ETH) {
                format = "#.########";
            } else if (Math.abs(value) < 1) {
                format = "#.######";
            }
            DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
            DecimalFormat df = new DecimalFormat(format, sym);
            return df.format(value);
        } catch (Exception ignored) { }
        return String.valueOf(value);
    }

    public static String formatEditablePrice(double value, String symbol) {
        try {
            String format = "#.##";
            // Same rules as the overload above, matched on the symbol string.
            if (Constants.Currency.BTC.getSymbol().equals(symbol)) {
                format = "0.00000000";
            } else if (Math.abs(value) < 1 && Constants.Currency.ETH.getSymbol().equals(symbol)) {
                format = "#.########";
            } else if (Math.abs(value) < 1) {
                format = "#.######";
            }
            DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.US);
            DecimalFormat df = new DecimalFormat(format, sym);
            return df.format(value);
        } catch (Exception ignored) { }
        return String.valueOf(value);
    }

    public static String formatPriceBySymbol(double value, String symbol) {
        try {
            // BTC keeps exactly eight decimals at any size. Below 1 in absolute value, ETH gets up
            // to eight decimals and other currencies up to six. Everything else gets at most two
            // decimals, with grouping; for example, 1234.5 gives "1,234.5" in a US locale.
            String format = "#,###.##";
            if (Constants.Currency.BTC.getSymbol().equals(symbol)) {
                format = "#,##0.00000000";
            } else if (Math.abs(value) < 1 && Constants.Currency.ETH.getSymbol().equals(symbol)) {
                format = "#,###.########";
            } else if (Math.abs(value) < 1) {
                format = "#,###.######";
            }
            DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
            DecimalFormat df = new DecimalFormat(format, sym);
            return df.format(value);
        } catch (Exception ignored) {
        }
        return String.valueOf(value);
    }

    public static String formatPrice(double value, Constants.Currency currency) {
        try {
            // Same precision rules as formatPriceBySymbol, keyed on the Currency constant.
            String format = "#,###.##";
            if (currency == Constants.Currency.BTC) {
                format = "#,##0.00000000";
            } else if (Math.abs(value) < 1 && currency == Constants.Currency.ETH) {
                format = "#,###.########";
            } else if (Math.abs(value) < 1) {
                format = "#,###.######";
            }

            DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
            DecimalFormat df = new DecimalFormat(format, sym);
            return df.format(value);
        } catch (Exception ignored) {
        }
        return String.valueOf(value);
    }

    public static String formatPrice(double value, String curSign) {
        try {
            String format = "#,###.##";
            // Same precision rules again, keyed on the sign text, so callers must pass a sign
            // rather than a symbol.
            if (Constants.Currency.BTC.getSign().equals(curSign)) {
                format = "#,##0.00000000";
            } else if (Math.abs(value) < 1 && Constants.Currency.ETH.getSign().equals(curSign)) {
                format = "#,###.########";
            } else if (Math.abs(value) < 1) {
                format = "#,###.######";
            }

            DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
            DecimalFormat df = new DecimalFormat(format, sym);
            return df.format(value);
        } catch (Exception ignored) {
        }
        return String.valueOf(value);
    }

    public static String formatDoubleCount(double value) {
        // Counts reuse the USD price precision: up to two decimals, or up to six below 1.
        return FormatterUtils.formatPrice(value, Constants.Currency.USD);
    }

    public static String formatDateCoinCalc(Date value) {
        // The pattern is fixed as day/month/year, and a new formatter is made on each call, so
        // SimpleDateFormat state is never shared between callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dateFormat.format(value);
    }

    public static String formatPercent(Double value) {
        if (value == null) {
            return "-";
        }
        return formatPercent(value, false);
    }

    public static String formatPercent(Double value, boolean abs) {
        if (value == null) {
            return "-";
        }
        // With abs set, the sign is dropped before formatting; the result has at most two
        // decimals.
        return formatPercent(abs ? Math.abs(value) : value, 2);
    }

    public static String formatPercent(Double value, int decimals) {
        if (value == null) {
            return "-";
        }
        try {
            NumberFormat percentFormat = NumberFormat.getPercentInstance(Locale.getDefault());
            percentFormat.setMinimumFractionDigits(0);
            percentFormat.setMaximumFractionDigits(decimals);
            // The percent formatter multiplies by 100, so the input is already a percent number.
            // For example, 5.25 becomes 0.0525 and then "5.25%" in a US locale, and 5 gives "5%"
            // because the minimum number of fraction digits is 0.
            return percentFormat.format(value / 100f);
        } catch (Exception ignored) { }
        return value + "%";
    }

    public static String formatExchangeCoinValue(double value) {
        DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
        // Up to two decimals, with grouping in the device locale.
        DecimalFormat df = new DecimalFormat("#,###.##", sym);
        return df.format(value);
    }

    /** Converter amounts: BTC keeps eight decimals. */
    public static String formatExchangeBitcoinValue(double value) {
        // At least one integer digit is always shown and trailing zeros are dropped, so 0.5 gives
        // "0.5".
        return new DecimalFormat("#,##0.########", new DecimalFormatSymbols(Locale.getDefault())).format(value);
    }

    /** Converter amounts under 100 keep more decimals, so small results stay readable. */
    public static String formatExchangeCoinValueLess100(double value) {
        // Allows up to six decimals with a leading zero kept, so 0.0012345 gives "0.001235" under
        // the default rounding.
        return new DecimalFormat("#,##0.######", new DecimalFormatSymbols(Locale.getDefault())).format(value);
    }

    public static String formatExchangeBitcoinValueLess100(double value) {
        // Gives the same output as formatExchangeBitcoinValue, since BTC amounts already keep
        // eight decimals at any size.
        return formatExchangeBitcoinValue(value);
    }

    /** The coin calculator's result: the amount with the currency's sign. */
    public static String formatPriceCalcWithCurrency(double value, Constants.Currency currency) {
        // Precision follows formatPrice for the given currency.
        return formatPriceWithSign(value, currency);
    }

    public static double parsePrice(String source) {
        if (TextUtils.isEmpty(source)) {
            return 0.0;
        }
        DecimalFormatSymbols sym = new DecimalFormatSymbols(Locale.getDefault());
        // Both locale separators become '.', and then every '.' except the last is removed, so the
        // last separator is treated as the decimal point. In a US locale, "1,234.56" becomes
        // "1.234.56" and then "1234.56".
        String price = source.replace(String.valueOf(sym.getGroupingSeparator()), ".");
        price = price.replace(String.valueOf(sym.getDecimalSeparator()), ".");

        try {
            int stringStart = price.indexOf('.');
            int stringEnd = price.lastIndexOf('.');
            if (stringStart != stringEnd) {
                String fix = price.substring(0, stringEnd);
                String part2 = price.substring(stringEnd, price.length());
                part2 = fix.replace(".", "") + part2;
                price = part2;
            }
            // Unparsable text, such as letters, returns 0 after printing the stack trace, the same
            // result as empty input.
            return Double.parseDouble(price);
        } catch (NumberFormatException ignored) {
            ignored.printStackTrace();
            return 0.0;
        }
    }

}
