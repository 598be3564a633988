// Stand-in for MPAndroidChart's CandleDataSet (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/** Stand-in for MPAndroidChart's CandleDataSet: y range covers the lows and highs. */
public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> implements ICandleDataSet {
    private float mShadowWidth = 3f;
    private boolean mShowCandleBar = true;
    private float mBarSpace = 0.1f;
    private boolean mShadowColorSameAsCandle = false;
    protected Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    protected Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;
    protected int mNeutralColor = ColorTemplate.COLOR_SKIP;
    protected int mIncreasingColor = ColorTemplate.COLOR_SKIP;
    protected int mDecreasingColor = ColorTemplate.COLOR_SKIP;
    protected int mShadowColor = ColorTemplate.COLOR_SKIP;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
        calcMinMax();
    }

    @Override
    protected void calcMinMaxY(CandleEntry e) {
        mYMin = Math.min(mYMin, e.getLow());
        mYMax = Math.max(mYMax, e.getHigh());
    }

    @Override public float getBarSpace() { return mBarSpace; }
    public void setBarSpace(float space) { mBarSpace = Math.max(0f, Math.min(0.45f, space)); }
    @Override public float getShadowWidth() { return mShadowWidth; }
    public void setShadowWidth(float width) { mShadowWidth = Utils.convertDpToPixel(width); }
    @Override public boolean getShowCandleBar() { return mShowCandleBar; }
    public void setShowCandleBar(boolean show) { mShowCandleBar = show; }
    @Override public int getNeutralColor() { return mNeutralColor; }
    public void setNeutralColor(int color) { mNeutralColor = color; }
    @Override public int getIncreasingColor() { return mIncreasingColor; }
    public void setIncreasingColor(int color) { mIncreasingColor = color; }
    @Override public int getDecreasingColor() { return mDecreasingColor; }
    public void setDecreasingColor(int color) { mDecreasingColor = color; }
    @Override public Paint.Style getIncreasingPaintStyle() { return mIncreasingPaintStyle; }
    public void setIncreasingPaintStyle(Paint.Style style) { mIncreasingPaintStyle = style; }
    @Override public Paint.Style getDecreasingPaintStyle() { return mDecreasingPaintStyle; }
    public void setDecreasingPaintStyle(Paint.Style style) { mDecreasingPaintStyle = style; }
    @Override public int getShadowColor() { return mShadowColor; }
    public void setShadowColor(int color) { mShadowColor = color; }
    @Override public boolean getShadowColorSameAsCandle() { return mShadowColorSameAsCandle; }
    public void setShadowColorSameAsCandle(boolean same) { mShadowColorSameAsCandle = same; }
}
