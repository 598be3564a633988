// Stand-in for MPAndroidChart's BarChart (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

/** Stand-in for MPAndroidChart's BarChart: the x range is widened by half a bar on each side. */
public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean mFitBars = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawBarShadow = false;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        // The x range is widened by half a bar whether or not setFitBars was called, and this
        // replaces the window the base class just set; the library widens only when fit bars is
        // on.
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(Math.min(0f, mData.getYMin(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)),
                Math.max(0f, mData.getYMax(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT)));
        mAxisRight.calculate(Math.min(0f, mData.getYMin(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)),
                Math.max(0f, mData.getYMax(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)));
    }

    @Override
    public BarData getBarData() { return mData; }

    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    public boolean isDrawValueAboveBarEnabled() { return mDrawValueAboveBar; }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (getBarData() == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        getBarData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }
}
