/*
 * Recomputes the price field of AddTransactionActivity after every edit of the invested amount,
 * reading the bought amount from the same activity.
 */
package com.fenmetix.crypto.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetix.crypto.util.NumberFormatUtils;

/** An ICO's price follows from what was invested over what was bought, once both are above zero. */
class AmountInvestedTextWatcher implements TextWatcher {

    private final AddTransactionActivity activity;

    AmountInvestedTextWatcher(AddTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        double invested = NumberFormatUtils.parseNumber(s.toString());
        double bought = NumberFormatUtils.parseNumber(activity.amountBoughtInput.getText().toString());
        // Requiring both to be above zero also keeps the division from being by zero. For example,
        // 500 invested over 250 bought writes 2, formatted for the second currency. In any other
        // case the price field keeps its text.
        if (invested > 0 && bought > 0) {
            activity.priceInput.setText(NumberFormatUtils.formatPrice(invested / bought, activity.getCurrency2().getSymbol()));
        }
    }
}
