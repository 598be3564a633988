/*
 * Builds a two-line button from a layout with a title and a subtitle label. The constructor
 * inflates the layout into itself, finds both labels, and then applies text and colours taken from
 * XML attributes, using theme colours where no colour attribute is set. setTitle and setSubtitle
 * replace the text afterwards.
 */
package com.fenmetix.crypto.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenmetix.crypto.portfolio.R;
import com.google.android.material.color.MaterialColors;

public final class DescMainButton extends ConstraintLayout {

    public TextView titleView;
    public TextView subtitleView;

    public DescMainButton(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
        // Attaching to this view makes the layout's labels its children, so findViewById must come
        // after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_desc_main_button, this, true);
        this.titleView = findViewById(R.id.label_title);
        this.subtitleView = findViewById(R.id.label_subtitle);
        // Theme colours serve as defaults; a theme that lacks the attribute gives 0.
        int titleColor = MaterialColors.getColor(pContext, android.R.attr.colorAccent, 0);
        int subtitleColor = MaterialColors.getColor(pContext, android.R.attr.textColorSecondary, 0);
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.DescMainButton);
        try {
            // A missing text attribute leaves an empty string rather than the layout's own text.
            titleView.setText(typedArray.hasValue(2) ? typedArray.getString(2) : "");
            subtitleView.setText(typedArray.hasValue(0) ? typedArray.getString(0) : "");
            titleView.setTextColor(typedArray.getColor(3, titleColor));
            subtitleView.setTextColor(typedArray.getColor(1, subtitleColor));
        } finally {
            // Recycling in finally returns the TypedArray even if setting text or colour throws.
            typedArray.recycle();
        }
    }

    public final void setTitle(String text) {
        titleView.setText(text);
    }

    public final void setSubtitle(String text) {
        subtitleView.setText(text);
    }
}
