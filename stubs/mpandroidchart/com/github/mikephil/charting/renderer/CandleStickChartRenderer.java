// Stand-in for MPAndroidChart's CandleStickChartRenderer (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's CandleStickChartRenderer: a shadow from low to high and a body from open to close. */
public class CandleStickChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected CandleDataProvider mChart;

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {}

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = mChart.getCandleData();
        if (candleData == null) return;
        for (ICandleDataSet set : candleData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }
    }

    private int pick(int color, int fallback) { return color == ColorTemplate.COLOR_SKIP ? fallback : color; }

    protected void drawDataSet(Canvas c, ICandleDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        float barSpace = dataSet.getBarSpace();
        for (int i = 0; i < dataSet.getEntryCount() * mAnimator.getPhaseX(); i++) {
            CandleEntry e = dataSet.getEntryForIndex(i);
            float x = e.getX();
            float open = e.getOpen() * phaseY, close = e.getClose() * phaseY;
            int bodyColor = open > close ? pick(dataSet.getDecreasingColor(), dataSet.getColor(i))
                    : open < close ? pick(dataSet.getIncreasingColor(), dataSet.getColor(i))
                    : pick(dataSet.getNeutralColor(), dataSet.getColor(i));
            int shadowColor = dataSet.getShadowColorSameAsCandle() ? bodyColor : pick(dataSet.getShadowColor(), dataSet.getColor(i));
            MPPointD high = trans.getPixelForValues(x, e.getHigh() * phaseY);
            MPPointD low = trans.getPixelForValues(x, e.getLow() * phaseY);
            mRenderPaint.setColor(shadowColor);
            mRenderPaint.setStrokeWidth(dataSet.getShadowWidth());
            mRenderPaint.setStyle(Paint.Style.STROKE);
            c.drawLine((float) high.x, (float) high.y, (float) low.x, (float) low.y, mRenderPaint);
            float left = (float) trans.getPixelForValues(x - 0.5f + barSpace, 0f).x;
            float right = (float) trans.getPixelForValues(x + 0.5f - barSpace, 0f).x;
            float top = (float) trans.getPixelForValues(x, Math.max(open, close)).y;
            float bottom = (float) trans.getPixelForValues(x, Math.min(open, close)).y;
            mRenderPaint.setColor(bodyColor);
            mRenderPaint.setStyle(open > close ? dataSet.getDecreasingPaintStyle() : dataSet.getIncreasingPaintStyle());
            // When the candle bar is off, nothing more is drawn here, whereas MPAndroidChart draws
            // short open and close ticks to the left and right of the shadow.
            if (dataSet.getShowCandleBar()) c.drawRect(left, top, right, Math.max(bottom, top + 1f), mRenderPaint);
        }
    }

    /**
     * Draws no values, unlike MPAndroidChart, which labels each candle above its high.
     */
    @Override
    public void drawValues(Canvas c) {}

    @Override
    public void drawExtras(Canvas c) {}

    /**
     * Always draws only a vertical line and ignores the data set's highlight line width and
     * indicator flags, unlike MPAndroidChart, which draws the vertical and horizontal lines as
     * those flags say.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CandleData candleData = mChart.getCandleData();
        for (Highlight high : indices) {
            ICandleDataSet set = candleData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            CandleEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            MPPointD pix = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), (e.getLow() + e.getHigh()) / 2f * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            mHighlightPaint.setColor(set.getHighLightColor());
            c.drawLine((float) pix.x, mViewPortHandler.contentTop(), (float) pix.x, mViewPortHandler.contentBottom(), mHighlightPaint);
        }
    }
}
