/*
 * Keeps an input field's clear button and hint in step with its text and tells the field's
 * optional listener whether text is present. Only onTextChanged does work; the other two callbacks
 * are empty.
 */
package app.ui.chart;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class ClearVisibilityWatcher implements TextWatcher {
    public final ImageView clearButton;
    public final ConnectionInputField listener;
    public final TextView hintView;

    public ClearVisibilityWatcher(ImageView imageView, TextView textView, ConnectionInputField connectionInputField) {
        this.clearButton = imageView;
        this.hintView = textView;
        this.listener = connectionInputField;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Function1 textChangedListener;
        ImageView imageView = this.clearButton;
        ConnectionInputField connectionInputField = this.listener;
        TextView textView = this.hintView;
        // Empty or null text hides the clear button (GONE), shows the hint and reports false to
        // the listener.
        if (charSequence == null || charSequence.length() <= 0) {
            imageView.setVisibility(8);
            textView.setVisibility(0);
            textChangedListener = connectionInputField.textChangedListener;
            if (textChangedListener == null) {
                return;
            }
        } else {
            // A nonzero before means characters were replaced or deleted, as when "ab" becomes
            // "a"; the views already show the non-empty state, so nothing changes and the listener
            // is not called. Typing the first "a" has before 0 and shows the button.
            if (before != 0) {
                return;
            }
            imageView.setVisibility(0);
            textView.setVisibility(8);
            textChangedListener = connectionInputField.textChangedListener;
            if (textChangedListener == null) {
                return;
            }
        }
        textChangedListener.invoke(Boolean.valueOf(!TextUtils.isEmpty(charSequence)));
    }
}
