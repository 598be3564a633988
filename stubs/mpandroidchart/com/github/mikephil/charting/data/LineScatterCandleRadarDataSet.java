package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.List;

/** Stand-in for MPAndroidChart's LineScatterCandleRadarDataSet (highlight-line settings). */
public abstract class LineScatterCandleRadarDataSet<T extends Entry> extends DataSet<T> {
    protected boolean mDrawVerticalHighlightIndicator = true;
    protected boolean mDrawHorizontalHighlightIndicator = true;
    protected float mHighlightLineWidth = 0.5f;
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    protected DashPathEffect mHighlightDashPathEffect = null;

    public LineScatterCandleRadarDataSet(List<T> entries, String label) { super(entries, label); }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlightIndicator = enabled; }

    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlightIndicator = enabled; }

    public void setDrawHighlightIndicators(boolean enabled) {
        setDrawVerticalHighlightIndicator(enabled);
        setDrawHorizontalHighlightIndicator(enabled);
    }

    public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlightIndicator; }

    public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlightIndicator; }

    /**
     * The width is kept as given, and so is the 0.5 default, whereas MPAndroidChart converts the
     * highlight line width from dp to pixels.
     */
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = width; }

    public float getHighlightLineWidth() { return mHighlightLineWidth; }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    public int getHighLightColor() { return mHighLightColor; }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        mHighlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableDashedHighlightLine() { mHighlightDashPathEffect = null; }

    public DashPathEffect getDashPathEffectHighlight() { return mHighlightDashPathEffect; }
}
