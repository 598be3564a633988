// Stand-in for MPAndroidChart's LineDataSet (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's LineDataSet (LineRadarDataSet merged in). */
public class LineDataSet extends LineScatterCandleRadarDataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private List<Integer> mCircleColors = new ArrayList<>();
    private int mCircleHoleColor = Color.WHITE;
    private float mCircleRadius = 8f;
    private float mCircleHoleRadius = 4f;
    private float mCubicIntensity = 0.2f;
    private DashPathEffect mDashPathEffect = null;
    private IFillFormatter mFillFormatter = new DefaultFillFormatter();
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mFillColor = Color.rgb(140, 234, 255);
    private Drawable mFillDrawable;
    private int mFillAlpha = 85;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled = false;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    /**
     * Only mode, colours, circle radius, line width, circle drawing and fill settings are copied,
     * and the copy shares the same colour list object. Circle colours, hole colour and radius,
     * cubic intensity, dash effect, fill alpha and value and highlight settings fall back to
     * defaults, while MPAndroidChart's copy carries them over.
     */
    public LineDataSet copy() {
        List<Entry> entries = new ArrayList<>();
        for (Entry e : mEntries) entries.add(e.copy());
        LineDataSet copied = new LineDataSet(entries, getLabel());
        copied.mMode = mMode;
        copied.mColors = mColors;
        copied.mCircleRadius = mCircleRadius;
        copied.mLineWidth = mLineWidth;
        copied.mDrawCircles = mDrawCircles;
        copied.mDrawFilled = mDrawFilled;
        copied.mFillColor = mFillColor;
        copied.mFillDrawable = mFillDrawable;
        copied.mFillFormatter = mFillFormatter;
        return copied;
    }

    @Override public Mode getMode() { return mMode; }
    public void setMode(Mode mode) { mMode = mode; }

    public void setCubicIntensity(float intensity) { mCubicIntensity = Math.max(0.05f, Math.min(1f, intensity)); }
    @Override public float getCubicIntensity() { return mCubicIntensity; }

    public void setCircleRadius(float radius) { if (radius >= 1f) mCircleRadius = Utils.convertDpToPixel(radius); }
    @Override public float getCircleRadius() { return mCircleRadius; }

    public void setCircleHoleRadius(float radius) { if (radius >= 0.5f) mCircleHoleRadius = Utils.convertDpToPixel(radius); }
    @Override public float getCircleHoleRadius() { return mCircleHoleRadius; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        mDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableDashedLine() { mDashPathEffect = null; }
    @Override public boolean isDashedLineEnabled() { return mDashPathEffect != null; }
    @Override public DashPathEffect getDashPathEffect() { return mDashPathEffect; }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public List<Integer> getCircleColors() { return mCircleColors; }
    @Override public int getCircleColor(int index) { return mCircleColors.get(index % mCircleColors.size()); }
    @Override public int getCircleColorCount() { return mCircleColors.size(); }

    public void setCircleColors(List<Integer> colors) { mCircleColors = colors; }

    public void setCircleColors(int... colors) {
        mCircleColors = new ArrayList<>();
        for (int c : colors) mCircleColors.add(c);
    }

    public void setCircleColor(int color) {
        mCircleColors = new ArrayList<>();
        mCircleColors.add(color);
    }

    public void setCircleHoleColor(int color) { mCircleHoleColor = color; }
    @Override public int getCircleHoleColor() { return mCircleHoleColor; }

    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }

    public void setFillFormatter(IFillFormatter formatter) { mFillFormatter = formatter == null ? new DefaultFillFormatter() : formatter; }
    @Override public IFillFormatter getFillFormatter() { return mFillFormatter; }

    @Override public int getFillColor() { return mFillColor; }
    public void setFillColor(int color) { mFillColor = color; mFillDrawable = null; }

    @Override public Drawable getFillDrawable() { return mFillDrawable; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }

    @Override public int getFillAlpha() { return mFillAlpha; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    public void setLineWidth(float width) { mLineWidth = Utils.convertDpToPixel(Math.max(0f, Math.min(10f, width))); }
    @Override public float getLineWidth() { return mLineWidth; }

    @Override public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return mDrawFilled; }
}
