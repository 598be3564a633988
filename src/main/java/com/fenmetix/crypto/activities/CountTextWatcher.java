package com.fenmetix.crypto.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** The count typed is also the amount bought, which the form sends for a coin (not an ICO). */
class CountTextWatcher implements TextWatcher {

    private final AddTransactionActivity activity;

    CountTextWatcher(AddTransactionActivity activity) {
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
        activity.amountBoughtInput.setText(s.toString());
    }
}
