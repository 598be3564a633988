/*
 * A clickable span used to recolor text: it draws in a fixed color with no underline, and its
 * click handler does nothing.
 */
package com.fenmetix.crypto.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColorSpan extends ClickableSpan {

    private int textColor;

    public ColorSpan(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link styling first; the two calls below must follow it or they
        // would be overwritten.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(textColor);
    }

    @Override
    public void onClick(@NonNull View widget) {

    }
}
