package formatting;

import com.fenmetix.crypto.Constants;
import com.fenmetix.crypto.util.FormatterUtils;

/** Numbers as the user types and edits them (filter values). */
public class NumberFormatter {

    /** The number as an editable text, with the decimals the currency uses. */
    public static String formatNumber(double value, Constants.Currency currency) {
        return FormatterUtils.formatEditablePrice(value, currency);
    }

    /** The typed text as a number, whatever separators the locale uses; empty gives 0. */
    public static double parseNumber(String text) {
        return FormatterUtils.parsePrice(text);
    }
}
