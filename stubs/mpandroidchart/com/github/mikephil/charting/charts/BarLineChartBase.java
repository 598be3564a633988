// Stand-in for MPAndroidChart's BarLineChartBase (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's BarLineChartBase: x axis plus left/right y axes, their grid lines and labels, and
 * the data drawn inside the content rectangle. Zoom and drag are kept as settings only (the whole range is shown).
 */
@SuppressWarnings({"rawtypes"})
public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected Paint mAxisPaint;
    protected Paint mGridPaint;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mAutoScaleMinMaxEnabled = false;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private boolean mDragXEnabled = true, mDragYEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    protected float mMinOffset = 15.f;
    protected boolean mClipValuesToContent = false;
    private boolean mCustomViewPortEnabled = false;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mViewLeftX = Float.NaN;

    public BarLineChartBase(Context context) { super(context); }

    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mXAxis.setPosition(XAxis.XAxisPosition.TOP);
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        calcMinMax();
        mAxisLeft.computeEntries();
        mAxisRight.computeEntries();
        mXAxis.computeEntries();
        calculateOffsets();
        prepareMatrix();
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        float xMin = mData.getXMin(), xMax = mData.getXMax();
        if (mVisibleXRangeMaximum != Float.MAX_VALUE && !Float.isNaN(mViewLeftX)) {
            // the window starts at mViewLeftX but stays inside the data, as the library's viewport does
            float dataMin = xMin;
            xMin = Math.max(dataMin, Math.min(mViewLeftX, xMax - mVisibleXRangeMaximum));
            xMax = Math.min(xMax, xMin + mVisibleXRangeMaximum);
        } else if (mVisibleXRangeMaximum != Float.MAX_VALUE && xMax - xMin > mVisibleXRangeMaximum) {
            xMin = xMax - mVisibleXRangeMaximum;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    protected void prepareMatrix() {
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    @Override
    protected void calculateOffsets() {
        if (mCustomViewPortEnabled) { prepareMatrix(); return; }
        // No room is kept for the legend, and the x label height comes from the letter Q plus the
        // y offset, not from the measured, possibly rotated labels the library uses.
        float offsetLeft = 0f, offsetRight = 0f, offsetTop = 0f, offsetBottom = 0f;
        if (mAxisLeft.needsOffset()) offsetLeft += mAxisLeft.getRequiredWidthSpace(mAxisPaint);
        if (mAxisRight.needsOffset()) offsetRight += mAxisRight.getRequiredWidthSpace(mAxisPaint);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            float xLabelHeight = Utils.calcTextHeight(mAxisPaint, "Q") + mXAxis.getYOffset();
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) offsetBottom += xLabelHeight;
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) offsetTop += xLabelHeight;
        }
        float minOffset = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.restrainViewPort(
                Math.max(minOffset, offsetLeft + getExtraLeftOffset()),
                Math.max(minOffset, offsetTop + getExtraTopOffset()),
                Math.max(minOffset, offsetRight + getExtraRightOffset()),
                Math.max(minOffset, offsetBottom + getExtraBottomOffset()));
        prepareMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        // Auto-scaling here recomputes over all the data; the library fits the y axes to the
        // entries in the visible x range only.
        if (mAutoScaleMinMaxEnabled) { calcMinMax(); calculateOffsets(); }
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        if (mDrawBorders) canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        // Axis lines and the legend are never drawn, and limit lines of the x axis are skipped;
        // the library draws all of these.
        drawGrid(canvas);
        // Limit lines are drawn before the data, so the data covers them; the library draws them
        // after the data unless told to draw them behind it.
        drawLimitLines(canvas, mAxisLeft, mLeftAxisTransformer);
        drawLimitLines(canvas, mAxisRight, mRightAxisTransformer);
        int clip = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(clip);
        // Values are never clipped to the content rectangle here, whatever setClipValuesToContent
        // set; the library clips them when that flag is on.
        if (mRenderer != null) {
            mRenderer.drawExtras(canvas);
            mRenderer.drawValues(canvas);
        }
        drawAxisLabels(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void applyGridPaint(AxisBase axis) {
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setStrokeWidth(axis.getGridLineWidth());
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    protected void drawGrid(Canvas c) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            applyGridPaint(mXAxis);
            for (float v : mXAxis.mEntries) {
                float x = mLeftAxisTransformer.xToPixel(v);
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            Transformer t = getTransformer(axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                applyGridPaint(axis);
                for (float v : axis.mEntries) {
                    float y = t.yToPixel(v);
                    c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled()) {
                mGridPaint.setColor(axis.getZeroLineColor());
                mGridPaint.setStrokeWidth(axis.getZeroLineWidth());
                float y = t.yToPixel(0f);
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            }
        }
    }

    protected void drawLimitLines(Canvas c, YAxis axis, Transformer t) {
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) continue;
            mGridPaint.setColor(l.getLineColor());
            mGridPaint.setStrokeWidth(l.getLineWidth());
            mGridPaint.setPathEffect(l.getDashPathEffect());
            float y = t.yToPixel(l.getLimit());
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            // The label position setting is not read: each label is right-aligned at the content's
            // right edge, just above the line.
            if (l.getLabel() != null && !l.getLabel().isEmpty()) {
                mAxisPaint.setColor(l.getTextColor());
                mAxisPaint.setTextSize(l.getTextSize());
                mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                c.drawText(l.getLabel(), mViewPortHandler.contentRight() - l.getXOffset(), y - l.getYOffset(), mAxisPaint);
            }
        }
    }

    protected void drawAxisLabels(Canvas c) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setColor(mXAxis.getTextColor());
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            mAxisPaint.setTypeface(mXAxis.getTypeface());
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            float textHeight = Utils.calcTextHeight(mAxisPaint, "Q");
            float y = pos == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop() - mXAxis.getYOffset()
                    : pos == XAxis.XAxisPosition.TOP_INSIDE ? mViewPortHandler.contentTop() + mXAxis.getYOffset() + textHeight
                    : pos == XAxis.XAxisPosition.BOTTOM_INSIDE ? mViewPortHandler.contentBottom() - mXAxis.getYOffset()
                    : mViewPortHandler.contentBottom() + mXAxis.getYOffset() + textHeight;
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                float x = mLeftAxisTransformer.xToPixel(mXAxis.mEntries[i]);
                String label = mXAxis.getFormattedLabel(i);
                // Every label is clamped inside the view's width, not only the first and last
                // label as in the library.
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = Utils.calcTextWidth(mAxisPaint, label) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                c.drawText(label, x, y, mAxisPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            Transformer t = getTransformer(axis.getAxisDependency());
            mAxisPaint.setColor(axis.getTextColor());
            mAxisPaint.setTextSize(axis.getTextSize());
            mAxisPaint.setTypeface(axis.getTypeface());
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            mAxisPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? mViewPortHandler.contentLeft() + (outside ? -axis.getXOffset() : axis.getXOffset())
                    : mViewPortHandler.contentRight() + (outside ? axis.getXOffset() : -axis.getXOffset());
            int from = axis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
            int to = axis.isDrawTopYLabelEntryEnabled() ? axis.mEntries.length : axis.mEntries.length - 1;
            for (int i = from; i < to; i++) {
                float y = t.yToPixel(axis.mEntries[i]) + Utils.calcTextHeight(mAxisPaint, "A") / 2f + axis.getYOffset();
                c.drawText(axis.getFormattedLabel(i), x, y, mAxisPaint);
            }
        }
    }

    @Override
    protected float[] valueAtTouchPoint(float x, float y) {
        MPPointD p = mLeftAxisTransformer.getValuesByTouchPoint(x, y);
        return new float[]{(float) p.x, (float) p.y};
    }

    // ---- BarLineScatterCandleBubbleDataProvider ----

    @Override
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    @Override
    public float getLowestVisibleX() { return Math.max(mXAxis.mAxisMinimum, mData == null ? 0f : mData.getXMin()); }

    // Likewise the axis maximum, capped at the data's largest x.
    @Override
    public float getHighestVisibleX() { return Math.min(mXAxis.mAxisMaximum, mData == null ? 0f : mData.getXMax()); }

    @Override
    public float getXChartMin() { return mXAxis.mAxisMinimum; }

    @Override
    public float getXChartMax() { return mXAxis.mAxisMaximum; }

    @Override
    public float getXRange() { return mXAxis.mAxisRange; }

    @Override
    public float getYChartMin() { return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum); }

    @Override
    public float getYChartMax() { return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum); }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) { return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight; }

    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) { return getTransformer(axis).getPixelForValues(x, y); }

    public MPPointD getValuesByTouchPoint(float x, float y, YAxis.AxisDependency axis) { return getTransformer(axis).getValuesByTouchPoint(x, y); }

    // ---- settings ----

    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom) {
        mCustomViewPortEnabled = true;
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        prepareMatrix();
        invalidate();
    }

    public void resetViewPortOffsets() { mCustomViewPortEnabled = false; calculateOffsets(); }

    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }

    public float getMinOffset() { return mMinOffset; }

    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMaxEnabled = enabled; }

    public boolean isAutoScaleMinMaxEnabled() { return mAutoScaleMinMaxEnabled; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setGridBackgroundColor(int color) { mGridBackgroundPaint.setColor(color); }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    public void setBorderColor(int color) { mBorderPaint.setColor(color); }

    public void setBorderWidth(float width) { mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width)); }

    public void setClipValuesToContent(boolean enabled) { mClipValuesToContent = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    public boolean isPinchZoomEnabled() { return mPinchZoomEnabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoomEnabled; }

    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }

    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }

    public void setDragEnabled(boolean enabled) { mDragXEnabled = enabled; mDragYEnabled = enabled; }

    public boolean isDragEnabled() { return mDragXEnabled || mDragYEnabled; }

    public void setDragXEnabled(boolean enabled) { mDragXEnabled = enabled; }

    public void setDragYEnabled(boolean enabled) { mDragYEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public boolean isScaleXEnabled() { return mScaleXEnabled; }

    public boolean isScaleYEnabled() { return mScaleYEnabled; }

    // Ignored; the library keeps the viewport's position across rotation when this is set.
    public void setKeepPositionOnRotation(boolean keep) {}

    // The count is not stored; in the library it limits value labels, which its renderers stop
    // drawing once more entries than this are visible.
    public void setMaxVisibleValueCount(int count) {}

    /**
     * The library turns the range into a minimum x scale against the x axis's range at the call: before any data
     * that range is empty and nothing is capped; with data the cap applies at once.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        if (mData == null) return;
        mVisibleXRangeMaximum = maxXRange;
        notifyDataSetChanged();
    }

    /** Shows the visible x range starting at xValue (when a maximum visible range is set). */
    public void moveViewToX(float xValue) {
        mViewLeftX = xValue;
        if (mData != null) notifyDataSetChanged();
    }

    public void fitScreen() {
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mViewLeftX = Float.NaN;
        if (mData != null) notifyDataSetChanged();
    }

    // Does nothing; the library scales the viewport by these factors about the given point.
    public void zoom(float scaleX, float scaleY, float x, float y) {}

    /** The library resets its drag/zoom tracking here; the stand-in tracks none. */
    public void resetTracking() {}
}
