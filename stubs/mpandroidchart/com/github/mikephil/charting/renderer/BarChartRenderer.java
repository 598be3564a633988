// Stand-in for MPAndroidChart's BarChartRenderer (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's BarChartRenderer: one rectangle per entry from zero to its value. */
public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected BarDataProvider mChart;
    protected RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {}

    protected RectF barRect(Transformer trans, float x, float y, float barWidth) {
        float left = (float) trans.getPixelForValues(x - barWidth / 2f, 0f).x;
        float right = (float) trans.getPixelForValues(x + barWidth / 2f, 0f).x;
        float top = (float) trans.getPixelForValues(x, Math.max(y * mAnimator.getPhaseY(), 0f)).y;
        float bottom = (float) trans.getPixelForValues(x, Math.min(y * mAnimator.getPhaseY(), 0f)).y;
        mBarRect.set(left, top, right, bottom);
        return mBarRect;
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (barData == null) return;
        for (IBarDataSet set : barData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set, barData.getIndexOfDataSet(set));
        }
    }

    /**
     * Unlike MPAndroidChart, which fills a bar buffer, skips bars outside the view and can draw
     * bar shadows, borders and stacked segments, this stub draws one plain rectangle per entry
     * from index zero up to the X phase, uses only getY, and ignores the index argument.
     */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidth = mChart.getBarData().getBarWidth();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dataSet.getEntryCount() * mAnimator.getPhaseX(); i++) {
            BarEntry e = dataSet.getEntryForIndex(i);
            mRenderPaint.setColor(dataSet.getColor(i));
            c.drawRect(barRect(trans, e.getX(), e.getY(), barWidth), mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        float barWidth = mChart.getBarData().getBarWidth();
        for (IBarDataSet set : mChart.getBarData().getDataSets()) {
            if (!shouldDrawValues(set) || !set.isDrawValuesEnabled()) continue;
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = barRect(trans, e.getX(), e.getY(), barWidth);
                drawValue(c, set.getValueFormatter().getBarLabel(e), r.centerX(), e.getY() >= 0 ? r.top - 4f : r.bottom + mValuePaint.getTextSize(), set.getValueTextColor(i));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {}

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            mHighlightPaint.setStyle(Paint.Style.FILL);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            RectF r = barRect(mChart.getTransformer(set.getAxisDependency()), e.getX(), e.getY(), barData.getBarWidth());
            high.setDraw(r.centerX(), r.top);
            c.drawRect(r, mHighlightPaint);
        }
    }
}
