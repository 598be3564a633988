// Stand-in for MPAndroidChart's CombinedChart (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/**
 * Stand-in for MPAndroidChart's CombinedChart: bars, then candles, then lines (the default draw order), each
 * drawn by its own renderer over the same axes. Highlights are given per kind of data by data set index
 * counted across all of them.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider, CandleDataProvider {
    private BarChartRenderer mBarRenderer;
    private CandleStickChartRenderer mCandleRenderer;
    private LineChartRenderer mLineRenderer;

    public CombinedChart(Context context) { super(context); }

    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mBarRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mCandleRenderer = new CandleStickChartRenderer(this, mAnimator, mViewPortHandler);
        mLineRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mRenderer = new DataRenderer(mAnimator, mViewPortHandler) {
            @Override public void initBuffers() {}

            @Override
            public void drawData(Canvas c) {
                if (getBarData() != null) mBarRenderer.drawData(c);
                if (getCandleData() != null) mCandleRenderer.drawData(c);
                if (getLineData() != null) mLineRenderer.drawData(c);
            }

            @Override
            public void drawValues(Canvas c) {
                // Candle values are never drawn in this stub, whereas MPAndroidChart draws value
                // labels for candle data as well.
                if (getBarData() != null) mBarRenderer.drawValues(c);
                if (getLineData() != null) mLineRenderer.drawValues(c);
            }

            @Override
            public void drawExtras(Canvas c) {
                if (getLineData() != null) mLineRenderer.drawExtras(c);
            }

            @Override
            public void drawHighlighted(Canvas c, Highlight[] indices) {
                for (Highlight h : indices) {
                    Object set = mData.getDataSetByIndex(h.getDataSetIndex());
                    if (getCandleData() != null && getCandleData().getDataSets().contains(set)) {
                        Highlight k = local(h, getCandleData().getDataSets().indexOf(set));
                        mCandleRenderer.drawHighlighted(c, new Highlight[]{k});
                        h.setDraw(k.getDrawX(), k.getDrawY());
                    } else if (getLineData() != null && getLineData().getDataSets().contains(set)) {
                        Highlight l = local(h, getLineData().getDataSets().indexOf(set));
                        mLineRenderer.drawHighlighted(c, new Highlight[]{l});
                        h.setDraw(l.getDrawX(), l.getDrawY());
                    } else if (getBarData() != null && getBarData().getDataSets().contains(set)) {
                        Highlight b = local(h, getBarData().getDataSets().indexOf(set));
                        mBarRenderer.drawHighlighted(c, new Highlight[]{b});
                        h.setDraw(b.getDrawX(), b.getDrawY());
                    }
                }
            }
        };
    }

    private static Highlight local(Highlight h, int index) { return new Highlight(h.getX(), h.getY(), h.getXPx(), h.getYPx(), index, h.getAxis()); }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (getBarData() != null || getCandleData() != null) {
            float half = getBarData() != null ? getBarData().getBarWidth() / 2f : 0.5f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        }
    }

    @Override
    public LineData getLineData() { return mData == null ? null : mData.getLineData(); }

    @Override
    public BarData getBarData() { return mData == null ? null : mData.getBarData(); }

    @Override
    public CandleData getCandleData() { return mData == null ? null : mData.getCandleData(); }

    @Override
    public YAxis getAxis(YAxis.AxisDependency dependency) { return super.getAxis(dependency); }

    /**
     * Ignores the order it is given: this stub always draws bars, then candles, then lines,
     * whereas MPAndroidChart draws the kinds of data in the order set here.
     */
    public void setDrawOrder(DrawOrder[] order) {}

    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }
}
