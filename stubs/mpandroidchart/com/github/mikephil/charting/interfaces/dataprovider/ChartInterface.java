package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.MPPointF;

/** Stand-in for MPAndroidChart's ChartInterface. */
public interface ChartInterface {
    float getXChartMin();
    float getXChartMax();
    float getXRange();
    float getYChartMin();
    float getYChartMax();
    int getWidth();
    int getHeight();
    MPPointF getCenterOfView();
    RectF getContentRect();
    ChartData getData();
}
