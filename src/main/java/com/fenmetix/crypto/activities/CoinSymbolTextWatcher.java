/*
 * Copies each edit of the coin-symbol field into the end text of the amount-bought field, so the
 * unit shown beside the bought amount follows the symbol as it is typed.
 */
package com.fenmetix.crypto.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** An ICO's amount bought is counted in the symbol being typed. */
class CoinSymbolTextWatcher implements TextWatcher {

    private final AddTransactionActivity activity;

    CoinSymbolTextWatcher(AddTransactionActivity activity) {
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
        // This runs after every change, so emptying the symbol field also empties the label.
        activity.amountBoughtInput.setEndText(s.toString());
    }
}
