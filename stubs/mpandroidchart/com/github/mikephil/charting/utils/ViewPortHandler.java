/*
 * Holds the chart size and the content rectangle inside it, reading each offset back from that
 * rectangle, so setChartDimens keeps the offsets across a resize. Unlike MPAndroidChart's
 * ViewPortHandler, it has no touch matrix, so nothing zooms or drags.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Stand-in for MPAndroidChart's ViewPortHandler: the chart size and the content rectangle inside it. */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;

    public void setChartDimens(float width, float height) {
        float left = offsetLeft(), top = offsetTop(), right = offsetRight(), bottom = offsetBottom();
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(left, top, right, bottom);
    }

    public boolean hasChartDimens() { return mChartHeight > 0 && mChartWidth > 0; }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public float offsetLeft() { return mContentRect.left; }

    public float offsetRight() { return mChartWidth - mContentRect.right; }

    public float offsetTop() { return mContentRect.top; }

    public float offsetBottom() { return mChartHeight - mContentRect.bottom; }

    public float contentTop() { return mContentRect.top; }

    public float contentLeft() { return mContentRect.left; }

    public float contentRight() { return mContentRect.right; }

    public float contentBottom() { return mContentRect.bottom; }

    public float contentWidth() { return mContentRect.width(); }

    public float contentHeight() { return mContentRect.height(); }

    public RectF getContentRect() { return mContentRect; }

    public MPPointF getContentCenter() { return MPPointF.getInstance(mContentRect.centerX(), mContentRect.centerY()); }

    public float getChartHeight() { return mChartHeight; }

    public float getChartWidth() { return mChartWidth; }

    public boolean isInBoundsX(float x) { return isInBoundsLeft(x) && isInBoundsRight(x); }

    public boolean isInBoundsY(float y) { return isInBoundsTop(y) && isInBoundsBottom(y); }

    public boolean isInBounds(float x, float y) { return isInBoundsX(x) && isInBoundsY(y); }

    public boolean isInBoundsLeft(float x) { return mContentRect.left <= x + 1; }

    public boolean isInBoundsRight(float x) { return mContentRect.right >= ((int) (x * 100f)) / 100f - 1; }

    public boolean isInBoundsTop(float y) { return mContentRect.top <= y; }

    public boolean isInBoundsBottom(float y) { return mContentRect.bottom >= ((int) (y * 100f)) / 100f; }
}
