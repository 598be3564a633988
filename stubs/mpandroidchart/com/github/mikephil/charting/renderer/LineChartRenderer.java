// Stand-in for MPAndroidChart's LineChartRenderer (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's LineChartRenderer: lines (linear, stepped or cubic), fills, circles, values, highlight lines. */
public class LineChartRenderer extends BarLineScatterCandleBubbleRenderer {
    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {}

    @Override
    public void drawData(Canvas c) {
        LineData lineData = mChart.getLineData();
        if (lineData == null) return;
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() >= 1) drawDataSet(c, set);
        }
    }

    /**
     * CUBIC_BEZIER is drawn with the same midpoint control points as HORIZONTAL_BEZIER, and
     * getCubicIntensity is ignored; in MPAndroidChart, cubic mode bends the line by that intensity
     * using neighbouring points.
     */
    protected Path linePath(ILineDataSet dataSet, float[] pts) {
        Path path = new Path();
        if (pts.length < 2) return path;
        path.moveTo(pts[0], pts[1]);
        for (int j = 2; j + 1 < pts.length; j += 2) {
            float px = pts[j - 2], py = pts[j - 1], x = pts[j], y = pts[j + 1];
            if (dataSet.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, py);
                path.lineTo(x, y);
            } else if (dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER || dataSet.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float cx = px + (x - px) / 2f;
                path.cubicTo(cx, py, cx, y, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) return;
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float[] pts = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
        Path path = linePath(dataSet, pts);
        if (dataSet.isDrawFilledEnabled() && pts.length >= 4) {
            float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
            float fillY = (float) trans.getPixelForValues(0f, fillMin).y;
            Path fill = new Path(path);
            fill.lineTo(pts[pts.length - 2], fillY);
            fill.lineTo(pts[0], fillY);
            fill.close();
            Drawable drawable = dataSet.getFillDrawable();
            if (drawable != null) {
                int save = c.save();
                c.clipPath(fill);
                drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                        (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                drawable.draw(c);
                c.restoreToCount(save);
            } else {
                mRenderPaint.setStyle(Paint.Style.FILL);
                int color = dataSet.getFillColor();
                mRenderPaint.setColor((dataSet.getFillAlpha() << 24) | (color & 0xffffff));
                c.drawPath(fill, mRenderPaint);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        // The whole line takes the data set's first color, whereas MPAndroidChart draws a linear
        // line segment by segment in each entry's color when the set has more than one color.
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) return;
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1 || !dataSet.isDrawValuesEnabled()) continue;
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float[] pts = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            // This offset is not halved when circles are off, unlike MPAndroidChart, which halves
            // it for data sets that draw no circles.
            int offset = (int) (dataSet.getCircleRadius() * 1.75f);
            for (int j = 0; j + 1 < pts.length; j += 2) {
                Entry e = dataSet.getEntryForIndex(j / 2 + mXBounds.min);
                drawValue(c, dataSet.getValueFormatter().getPointLabel(e), pts[j], pts[j + 1] - offset, dataSet.getValueTextColor(j / 2));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() < 1) continue;
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            mXBounds.set(mChart, dataSet);
            float[] pts = trans.generateTransformedValuesLine(dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j + 1 < pts.length; j += 2) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(dataSet.getCircleColor(j / 2));
                c.drawCircle(pts[j], pts[j + 1], dataSet.getCircleRadius(), mRenderPaint);
                if (dataSet.isDrawCircleHoleEnabled() && dataSet.getCircleHoleRadius() < dataSet.getCircleRadius()) {
                    mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
                    c.drawCircle(pts[j], pts[j + 1], dataSet.getCircleHoleRadius(), mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) continue;
            com.github.mikephil.charting.utils.MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
            mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine((float) pix.x, mViewPortHandler.contentTop(), (float) pix.x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), (float) pix.y, mViewPortHandler.contentRight(), (float) pix.y, mHighlightPaint);
            }
        }
    }
}
