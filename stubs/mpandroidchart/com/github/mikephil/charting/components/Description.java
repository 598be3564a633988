package com.github.mikephil.charting.components;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.MPPointF;

/** Stand-in for MPAndroidChart's Description: a text drawn at the chart's bottom right. */
public class Description extends ComponentBase {
    /**
     * Text size stays at ComponentBase's 10 dp in this stub, while MPAndroidChart's Description
     * uses 8 dp.
     */
    private String text = "Description Label";
    private MPPointF mPosition;
    private Paint.Align mTextAlign = Paint.Align.RIGHT;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setPosition(float x, float y) { mPosition = MPPointF.getInstance(x, y); }
    public MPPointF getPosition() { return mPosition; }
    public void setTextAlign(Paint.Align align) { mTextAlign = align; }
    public Paint.Align getTextAlign() { return mTextAlign; }
}
