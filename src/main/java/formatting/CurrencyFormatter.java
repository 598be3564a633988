package formatting;

import app.holders.CurrencyHelper;
import app.coins.dto.CurrencyModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Money amounts as text: grouped digits and the currency's sign on the side the currency puts it. */
public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    /** Two decimals from 1 up, more below 1 so small prices keep their digits: 30000 -> "$30,000.00", 0.0123 -> "$0.0123". */
    public static String format(String currencySymbol, double value) {
        CurrencyModel currency = CurrencyHelper.INSTANCE.getCurrency(currencySymbol);
        String pattern = Math.abs(value) >= 1 || value == 0 ? "#,##0.00" : "#,##0.00######";
        String number = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(Math.abs(value));
        String signed = currency.showSignAtLeft ? currency.sign + number : number + " " + currency.sign;
        return value < 0 ? "-" + signed : signed;
    }

    /** A price in the given currency (the user's when null), as {@link #format}. */
    public static String formatPrice(double value, CurrencyModel currency) {
        return format(currency != null ? currency.symbol : com.fenmetix.crypto.models.UserSettings.get().getCurrencySymbol(), value);
    }

    /** A price in a currency the app may not know (an exchange pair's quote, e.g. USDT): "1,234.50 USDT". */
    public static String formatPriceInCurrency(String currencyCode, double value) {
        String pattern = Math.abs(value) >= 1 || value == 0 ? "#,##0.00" : "#,##0.00######";
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value) + " " + currencyCode;
    }

    /** A change in percent, two decimals at most; withSign puts "+" before a gain (a loss always has its "-"). */
    public static String formatPercent(double value, boolean withSign) {
        String text = com.fenmetix.crypto.util.FormatterUtils.formatPercent(value, 2);
        return withSign && value > 0 ? "+" + text : text;
    }

    /** A token amount with its symbol (an earn pool's balance or profit): up to 8 decimals, "1.25 ETH". */
    public static String formatTokenAmount(String symbol, double amount) {
        String number = new DecimalFormat("#,##0.########", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
        return symbol == null || symbol.isEmpty() ? number : number + " " + symbol;
    }

    /** A money value in the given currency (the user's when null), as {@link #formatPrice}. */
    public static String formatCurrency(double value, CurrencyModel currency) {
        return formatPrice(value, currency);
    }

    /**
     * A price with a currency the app may not know by its code (an NFT collection's floor in ETH, an exchange
     * pair's quote): as {@link #format} for a known currency, else as {@link #formatPriceInCurrency}; an unknown
     * price is "-". (The alert form's view model, app.alerts.create.CreateOrEditAlertViewModel.)
     */
    public static String formatPrice(String symbol, Double value) {
        if (value == null) return "-";
        if (symbol == null || symbol.isEmpty()) return formatPrice(value, null);
        return app.holders.CurrencyHelper.INSTANCE.getCurrency(symbol).symbol.equals(symbol)
                ? format(symbol, value) : formatPriceInCurrency(symbol, value);
    }

    /** A price after a currency sign ("$30,000.00", or "30,000.00 USDT" for a code); an unknown price is "-". */
    public static String formatWithSign(String sign, Double value) {
        if (value == null) return "-";
        return com.fenmetix.crypto.util.FormatterUtils.formatPriceWithSign(value, sign == null ? "" : sign);
    }

    /** The formatted amount as a text field takes it back: digits and the decimal point only ("$1,234.50" -> "1234.50"). */
    public static String toDisplayText(String formatted) {
        if (formatted == null) return "";
        StringBuilder out = new StringBuilder();
        for (char c : formatted.toCharArray()) {
            if (Character.isDigit(c) || c == '.' || (c == '-' && out.length() == 0)) out.append(c);
        }
        return out.toString();
    }
}
