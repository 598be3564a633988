// Stand-in for MPAndroidChart's PieChart (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

/** Stand-in for MPAndroidChart's PieChart: one slice per entry, a hole and a centre text; a touch selects a slice. */
public class PieChart extends Chart<PieData> {
    private final RectF mCircleBox = new RectF();
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];
    private boolean mDrawHole = true;
    private boolean mUsePercentValues = false;
    private boolean mDrawEntryLabels = true;
    private boolean mRotateEnabled = true;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    // Made in init(), which Chart's constructor runs before this class's field initializers would.
    private Paint mSlicePaint;
    private Paint mHolePaint;
    private Paint mCenterTextPaint;
    private Paint mEntryLabelsPaint;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void init() {
        super.init();
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) return;
        mData.notifyDataChanged();
        calcMinMax();
        calculateOffsets();
        invalidate();
    }

    @Override
    protected void calcMinMax() {
        IPieDataSet set = mData.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float sum = mData.getYValueSum();
        for (int i = 0; i < count; i++) {
            mDrawAngles[i] = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            mAbsoluteAngles[i] = (i == 0 ? 0f : mAbsoluteAngles[i - 1]) + mDrawAngles[i];
        }
    }

    @Override
    protected void calculateOffsets() {
        float offset = Utils.convertDpToPixel(8f);
        mViewPortHandler.restrainViewPort(offset + getExtraLeftOffset(), offset + getExtraTopOffset(), offset + getExtraRightOffset(), offset + getExtraBottomOffset());
        float radius = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
        float cx = mViewPortHandler.getContentRect().centerX(), cy = mViewPortHandler.getContentRect().centerY();
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) return;
        IPieDataSet set = mData.getDataSet();
        float angle = mRotationAngle;
        for (int i = 0; i < mDrawAngles.length; i++) {
            mSlicePaint.setColor(set.getColor(i));
            RectF box = mCircleBox;
            if (valuesToHighlight() && mIndicesToHighlight[0].getX() == i) {
                float shift = set.getSelectionShift();
                box = new RectF(mCircleBox.left - shift, mCircleBox.top - shift, mCircleBox.right + shift, mCircleBox.bottom + shift);
            }
            canvas.drawArc(box, angle, mDrawAngles[i] * mAnimator.getPhaseY(), true, mSlicePaint);
            angle += mDrawAngles[i] * mAnimator.getPhaseY();
        }
        if (mDrawHole) canvas.drawCircle(mCircleBox.centerX(), mCircleBox.centerY(), mCircleBox.width() / 2f * mHoleRadiusPercent / 100f, mHolePaint);
        if (mCenterText != null && mCenterText.length() > 0) {
            // Drawn as one line of plain text with Paint.drawText, whereas MPAndroidChart lays the
            // centre text out over several lines to fit inside the hole.
            canvas.drawText(mCenterText.toString(), mCircleBox.centerX(), mCircleBox.centerY() + mCenterTextPaint.getTextSize() / 3f, mCenterTextPaint);
        }
        if (set.isDrawValuesEnabled()) {
            float labelAngle = mRotationAngle;
            float r = mCircleBox.width() / 2f * (mDrawHole ? (1f + mHoleRadiusPercent / 100f) / 2f : 0.7f);
            for (int i = 0; i < mDrawAngles.length; i++) {
                PieEntry e = set.getEntryForIndex(i);
                double mid = Math.toRadians(labelAngle + mDrawAngles[i] / 2f);
                float value = mUsePercentValues ? e.getY() / mData.getYValueSum() * 100f : e.getY();
                mEntryLabelsPaint.setColor(set.getValueTextColor(i));
                canvas.drawText(set.getValueFormatter().getPieLabel(value, e), mCircleBox.centerX() + (float) (r * Math.cos(mid)),
                        mCircleBox.centerY() + (float) (r * Math.sin(mid)), mEntryLabelsPaint);
                labelAngle += mDrawAngles[i];
            }
        }
        drawDescription(canvas);
    }

    /** Slice index under the point, as Highlight x (the library's convention for pie charts). */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSet() == null) return null;
        float dx = x - mCircleBox.centerX(), dy = y - mCircleBox.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > mCircleBox.width() / 2f) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (mAbsoluteAngles[i] > angle) return new Highlight(i, mData.getDataSet().getEntryForIndex(i).getY(), 0);
        }
        return null;
    }

    @Override
    public void highlightValue(Highlight high, boolean callListener) {
        if (high == null || mData == null || mData.getDataSet() == null || high.getX() < 0 || high.getX() >= mData.getDataSet().getEntryCount()) {
            mIndicesToHighlight = null;
            if (callListener && mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mIndicesToHighlight = new Highlight[]{high};
            if (callListener && mSelectionListener != null) mSelectionListener.onValueSelected(mData.getDataSet().getEntryForIndex((int) high.getX()), high);
        }
        invalidate();
    }

    @Override
    protected float[] valueAtTouchPoint(float x, float y) { return new float[]{x, y}; }

    @Override public float getXChartMin() { return 0; }
    @Override public float getXChartMax() { return 0; }
    @Override public float getXRange() { return 0; }
    @Override public float getYChartMin() { return 0; }
    @Override public float getYChartMax() { return 0; }

    public float[] getDrawAngles() { return mDrawAngles; }
    public float[] getAbsoluteAngles() { return mAbsoluteAngles; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setHoleColor(int color) { mHolePaint.setColor(color); }
    public void setHoleRadius(float percent) { mHoleRadiusPercent = percent; }
    public float getHoleRadius() { return mHoleRadiusPercent; }
    public void setTransparentCircleRadius(float percent) { mTransparentCircleRadiusPercent = percent; }
    /**
     * Ignores the colour, and this stub never draws a transparent circle, so its radius and alpha
     * settings have no visible effect; MPAndroidChart draws a translucent ring around the hole in
     * this colour.
     */
    public void setTransparentCircleColor(int color) {}
    private int mTransparentCircleAlpha = 100;
    public void setTransparentCircleAlpha(int alpha) { mTransparentCircleAlpha = alpha; }
    public int getTransparentCircleAlpha() { return mTransparentCircleAlpha; }
    public int getHoleColor() { return mHolePaint.getColor(); }
    public float getCenterTextSize() { return mCenterTextPaint.getTextSize(); }
    private float mDragDecelerationFrictionCoef = 0.9f;
    /** Spin deceleration after a fling (0: stops at once); this stand-in does not fling. */
    public void setDragDecelerationFrictionCoef(float coef) { mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f)); }
    public float getDragDecelerationFrictionCoef() { return mDragDecelerationFrictionCoef; }
    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; }
    public CharSequence getCenterText() { return mCenterText; }
    public void setCenterTextColor(int color) { mCenterTextPaint.setColor(color); }
    public void setCenterTextSize(float sizeDp) { mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp)); }
    public void setCenterTextTypeface(android.graphics.Typeface t) { mCenterTextPaint.setTypeface(t); }
    /**
     * Clears the text rather than hiding it, so enabling it again shows nothing until
     * setCenterText is called; MPAndroidChart keeps the text and only turns its drawing on or off.
     */
    public void setDrawCenterText(boolean enabled) { if (!enabled) mCenterText = ""; }
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercentValues; }
    /**
     * The flag is stored but never read: onDraw writes only formatted values and never the
     * entries' labels, which MPAndroidChart draws on the slices when this is on.
     */
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setEntryLabelColor(int color) { mEntryLabelsPaint.setColor(color); }
    public void setEntryLabelTextSize(float size) { mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(size)); }
    public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
    public boolean isRotationEnabled() { return mRotateEnabled; }
    public void setRotationAngle(float angle) { mRotationAngle = angle; }
    public float getRotationAngle() { return mRotationAngle; }
    public RectF getCircleBox() { return mCircleBox; }
}
