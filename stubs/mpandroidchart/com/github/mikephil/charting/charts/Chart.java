// Stand-in for MPAndroidChart's Chart (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's Chart: holds the data, axes, description, marker and selection; draws through its
 * renderer. A touch highlights the entry nearest to it (see {@link #getHighlightByTouchPoint}).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup implements ChartInterface {
    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    private boolean mDragDecelerationEnabled = true;
    protected XAxis mXAxis;
    protected boolean mTouchEnabled = true;
    protected Description mDescription;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    private String mNoDataText = "No chart data available.";
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected DataRenderer mRenderer;
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected ChartAnimator mAnimator;
    private float mExtraTopOffset = 0f, mExtraRightOffset = 0f, mExtraBottomOffset = 0f, mExtraLeftOffset = 0f;
    protected Highlight[] mIndicesToHighlight;
    protected float mMaxHighlightDistance = 0f;
    protected boolean mDrawMarkers = true;
    protected IMarker mMarker;

    public Chart(Context context) { super(context); init(); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); init(); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    protected void init() {
        setWillNotDraw(false);
        Utils.init(getContext());
        mAnimator = new ChartAnimator(this::postInvalidate);
        mMaxHighlightDistance = Utils.convertDpToPixel(500f);
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    // Unlike the library, no default value formatter is set up for the data sets before the
    // refresh.
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data == null) return;
        notifyDataSetChanged();
    }

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void clearValues() {
        if (mData != null) mData.clearValues();
        invalidate();
    }

    public boolean isEmpty() { return mData == null || mData.getEntryCount() <= 0; }

    public abstract void notifyDataSetChanged();

    protected abstract void calculateOffsets();

    protected abstract void calcMinMax();

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }

    protected void drawDescription(Canvas c) {
        if (mDescription == null || !mDescription.isEnabled() || TextUtils.isEmpty(mDescription.getText())) return;
        mDescPaint.setTypeface(mDescription.getTypeface());
        mDescPaint.setTextSize(mDescription.getTextSize());
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(mDescription.getTextAlign());
        MPPointF position = mDescription.getPosition();
        float x = position != null ? position.x : getWidth() - mViewPortHandler.offsetRight() - mDescription.getXOffset();
        float y = position != null ? position.y : getHeight() - mViewPortHandler.offsetBottom() - mDescription.getYOffset();
        c.drawText(mDescription.getText(), x, y, mDescPaint);
    }

    // ---- highlighting ----

    public float getMaxHighlightDistance() { return mMaxHighlightDistance; }

    public void setMaxHighlightDistance(float distDp) { mMaxHighlightDistance = Utils.convertDpToPixel(distDp); }

    public Highlight[] getHighlighted() { return mIndicesToHighlight; }

    public boolean isHighlightPerTapEnabled() { return mHighLightPerTapEnabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { mHighLightPerTapEnabled = enabled; }

    public boolean valuesToHighlight() { return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null; }

    // Empty, as there is no touch listener here whose last highlight the library updates in this
    // method.
    protected void setLastHighlighted(Highlight[] highs) {}

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void highlightValue(float x, int dataSetIndex) { highlightValue(x, dataSetIndex, true); }

    public void highlightValue(float x, float y, int dataSetIndex) { highlightValue(x, y, dataSetIndex, true); }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) { highlightValue(x, Float.NaN, dataSetIndex, callListener); }

    public void highlightValue(float x, float y, int dataSetIndex, boolean callListener) {
        if (dataSetIndex < 0 || mData == null || dataSetIndex >= mData.getDataSetCount()) highlightValue(null, callListener);
        else highlightValue(new Highlight(x, y, dataSetIndex), callListener);
    }

    public void highlightValue(Highlight highlight) { highlightValue(highlight, false); }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        if (high == null || mData == null) {
            mIndicesToHighlight = null;
        } else {
            e = mData.getEntryForHighlight(high);
            // Where the data has no entry exactly at the highlight, the data set's entry for its x
            // is taken and the highlight moved onto it; the library clears the selection instead.
            if (e == null) {
                IDataSet set = mData.getDataSetByIndex(high.getDataSetIndex());
                if (set != null) e = set.getEntryForXValue(high.getX(), high.getY());
                if (e != null) high = new Highlight(e.getX(), e.getY(), high.getXPx(), high.getYPx(), high.getDataSetIndex(), high.getAxis());
            }
            mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        }
        setLastHighlighted(mIndicesToHighlight);
        if (callListener && mSelectionListener != null) {
            if (!valuesToHighlight()) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    /** The entry of any data set nearest (in x) to the touched point. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        float[] value = valueAtTouchPoint(x, y);
        Highlight best = null;
        // mMaxHighlightDistance is never read, so a touch anywhere selects the nearest entry by x;
        // the library compares pixel distance and selects nothing beyond that limit.
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isHighlightEnabled() || set.getEntryCount() == 0) continue;
            Entry e = set.getEntryForXValue(value[0], value[1]);
            if (e == null) continue;
            float dist = Math.abs(e.getX() - value[0]);
            if (dist < bestDist) {
                bestDist = dist;
                best = new Highlight(e.getX(), e.getY(), x, y, i, set.getAxisDependency());
            }
        }
        return best;
    }

    /** x and y value under a touch point. */
    protected abstract float[] valueAtTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only highlighting is handled: drag, pinch and double-tap zoom and fling never happen
        // whatever their settings, and the highlight-per-drag flag is not read.
        if (!mTouchEnabled || mData == null || !mHighLightPerTapEnabled) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                // Touching the highlighted entry again keeps it selected, and selection happens on
                // down and move; in the library a tap on the highlighted entry clears the
                // selection.
                if (h == null || !h.equalTo(mIndicesToHighlight == null ? null : mIndicesToHighlight[0])) highlightValue(h, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight() || mData == null) return;
        for (Highlight highlight : mIndicesToHighlight) {
            IDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(highlight);
            if (e == null && set != null) e = set.getEntryForXValue(highlight.getX(), highlight.getY());
            if (e == null) continue;
            float[] pos = getMarkerPosition(highlight);
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue;
            mMarker.refreshContent(e, highlight);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    protected float[] getMarkerPosition(Highlight high) { return new float[]{high.getDrawX(), high.getDrawY()}; }

    // ---- animation ----

    public ChartAnimator getAnimator() { return mAnimator; }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easingX, Easing.EasingFunction easingY) { mAnimator.animateXY(durationMillisX, durationMillisY, easingX, easingY); }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) { mAnimator.animateXY(durationMillisX, durationMillisY, easing); }

    public void animateXY(int durationMillisX, int durationMillisY) { mAnimator.animateXY(durationMillisX, durationMillisY); }

    public void animateX(int durationMillis, Easing.EasingFunction easing) { mAnimator.animateX(durationMillis, easing); }

    public void animateX(int durationMillis) { mAnimator.animateX(durationMillis); }

    public void animateY(int durationMillis, Easing.EasingFunction easing) { mAnimator.animateY(durationMillis, easing); }

    public void animateY(int durationMillis) { mAnimator.animateY(durationMillis); }

    // ---- getters and setters ----

    public XAxis getXAxis() { return mXAxis; }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() { return mSelectionListener; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    public T getData() { return mData; }

    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }

    public DataRenderer getRenderer() { return mRenderer; }

    public void setRenderer(DataRenderer renderer) { if (renderer != null) mRenderer = renderer; }

    @Override
    public MPPointF getCenterOfView() { return MPPointF.getInstance(getWidth() / 2f, getHeight() / 2f); }

    @Override
    public RectF getContentRect() { return mViewPortHandler.getContentRect(); }

    public MPPointF getCenterOffsets() { return mViewPortHandler.getContentCenter(); }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    public void setExtraTopOffset(float offset) { mExtraTopOffset = Utils.convertDpToPixel(offset); }

    public float getExtraTopOffset() { return mExtraTopOffset; }

    public void setExtraRightOffset(float offset) { mExtraRightOffset = Utils.convertDpToPixel(offset); }

    public float getExtraRightOffset() { return mExtraRightOffset; }

    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = Utils.convertDpToPixel(offset); }

    public float getExtraBottomOffset() { return mExtraBottomOffset; }

    public void setExtraLeftOffset(float offset) { mExtraLeftOffset = Utils.convertDpToPixel(offset); }

    public float getExtraLeftOffset() { return mExtraLeftOffset; }

    // The flag is not kept and isLogEnabled always gives false, while the library returns what was
    // set.
    public void setLogEnabled(boolean enabled) {}

    public boolean isLogEnabled() { return false; }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextColor(int color) { mInfoPaint.setColor(color); }

    public void setNoDataTextTypeface(android.graphics.Typeface tf) { mInfoPaint.setTypeface(tf); }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public boolean isTouchEnabled() { return mTouchEnabled; }

    public void setMarker(IMarker marker) { mMarker = marker; linkMarker(); }

    public IMarker getMarker() { return mMarker; }

    @Deprecated
    public void setMarkerView(IMarker v) { setMarker(v); }

    @Deprecated
    public IMarker getMarkerView() { return getMarker(); }

    public void setDrawMarkers(boolean enabled) { mDrawMarkers = enabled; }

    public boolean isDrawMarkersEnabled() { return mDrawMarkers; }

    public Description getDescription() { return mDescription; }

    public void setDescription(Description desc) { mDescription = desc; }

    public Legend getLegend() { return mLegend; }

    public boolean isDragDecelerationEnabled() { return mDragDecelerationEnabled; }

    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }

    // Ignored; the library stores the coefficient, clamped below 1, for its drag deceleration.
    public void setDragDecelerationFrictionCoef(float coef) {}

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = (int) Utils.convertDpToPixel(50f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any positive size is taken; the library skips sizes of 10000 pixels or more.
        if (w > 0 && h > 0) {
            mViewPortHandler.setChartDimens(w, h);
            if (mData != null) notifyDataSetChanged();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /** Keeps the MarkerView's chart reference, as the library does when a MarkerView is set. */
    protected void linkMarker() { if (mMarker instanceof MarkerView) ((MarkerView) mMarker).setChartView(this); }
}
