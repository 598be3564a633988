// Stand-in for MPAndroidChart's IDataSet (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/** Stand-in for MPAndroidChart's IDataSet. */
public interface IDataSet<T extends Entry> {
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
    int getEntryCount();
    void calcMinMax();
    T getEntryForXValue(float xValue, float closestToY, DataSet.Rounding rounding);
    T getEntryForXValue(float xValue, float closestToY);
    List<T> getEntriesForXValue(float xValue);
    T getEntryForIndex(int index);
    int getEntryIndex(float xValue, float closestToY, DataSet.Rounding rounding);
    int getEntryIndex(T e);
    boolean addEntry(T e);
    boolean removeEntry(T e);
    void clear();
    String getLabel();
    void setLabel(String label);
    YAxis.AxisDependency getAxisDependency();
    void setAxisDependency(YAxis.AxisDependency dependency);
    List<Integer> getColors();
    int getColor();
    int getColor(int index);
    boolean isHighlightEnabled();
    void setHighlightEnabled(boolean enabled);
    void setValueFormatter(ValueFormatter f);
    ValueFormatter getValueFormatter();
    boolean needsFormatter();
    void setValueTextColor(int color);
    void setValueTextColors(List<Integer> colors);
    void setValueTypeface(Typeface tf);
    void setValueTextSize(float size);
    int getValueTextColor();
    int getValueTextColor(int index);
    Typeface getValueTypeface();
    float getValueTextSize();
    void setDrawValues(boolean enabled);
    boolean isDrawValuesEnabled();
    void setDrawIcons(boolean enabled);
    boolean isDrawIconsEnabled();
    void setIconsOffset(MPPointF offset);
    MPPointF getIconsOffset();
    void setVisible(boolean visible);
    boolean isVisible();
}
