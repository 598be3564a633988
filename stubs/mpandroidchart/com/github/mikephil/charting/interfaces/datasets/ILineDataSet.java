// Stand-in for MPAndroidChart's ILineDataSet (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;

/** Stand-in for MPAndroidChart's ILineDataSet. */
public interface ILineDataSet extends IDataSet<Entry> {
    LineDataSet.Mode getMode();
    float getCubicIntensity();
    float getCircleRadius();
    float getCircleHoleRadius();
    int getCircleColor(int index);
    int getCircleColorCount();
    boolean isDrawCirclesEnabled();
    int getCircleHoleColor();
    boolean isDrawCircleHoleEnabled();
    DashPathEffect getDashPathEffect();
    boolean isDashedLineEnabled();
    IFillFormatter getFillFormatter();
    int getFillColor();
    Drawable getFillDrawable();
    int getFillAlpha();
    float getLineWidth();
    boolean isDrawFilledEnabled();
    void setDrawFilled(boolean enabled);
    int getHighLightColor();
    boolean isVerticalHighlightIndicatorEnabled();
    boolean isHorizontalHighlightIndicatorEnabled();
    float getHighlightLineWidth();
    DashPathEffect getDashPathEffectHighlight();
}
