// Stand-in for MPAndroidChart's CandleStickChart (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;

/** Stand-in for MPAndroidChart's CandleStickChart: the x range is widened by half a candle on each side. */
public class CandleStickChart extends BarLineChartBase<CandleData> implements CandleDataProvider {
    public CandleStickChart(Context context) { super(context); }

    public CandleStickChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CandleStickChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxis.setSpaceMin(0.5f);
        mXAxis.setSpaceMax(0.5f);
    }

    @Override
    public CandleData getCandleData() { return mData; }
}
