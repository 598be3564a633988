package com.fenmetix.crypto.portfolio.defi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A row with a title at the start and a value at the end; a tap on the title runs the title listener. The layout's
 * android:text is the title of a row whose title the code never sets.
 */
public class TitleValueTextViewGroup extends LinearLayout {
    public final AppCompatTextView titleView;
    public final AppCompatTextView valueView;

    public TitleValueTextViewGroup(Context context) {
        this(context, null);
    }

    public TitleValueTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titleView = new AppCompatTextView(context);
        valueView = new AppCompatTextView(context);
        valueView.setGravity(Gravity.END);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int title = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if (title != 0) titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getValue() {
        return valueView.getText();
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    public void setOnTitleClickListener(Function0<Unit> listener) {
        titleView.setOnClickListener(v -> listener.invoke());
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }
}
