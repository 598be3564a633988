package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart's BarData. */
public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() { super(); }

    public BarData(IBarDataSet... dataSets) { super(dataSets); }

    public BarData(List<IBarDataSet> dataSets) { super(dataSets); }

    public void setBarWidth(float width) { mBarWidth = width; }

    public float getBarWidth() { return mBarWidth; }

    /** Places the sets' bars of one x side by side, starting at fromX, one group per x step. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int sets = getDataSetCount();
        // With fewer than two sets this stub returns and leaves the data unchanged, while
        // MPAndroidChart throws a RuntimeException.
        if (sets <= 1) return;
        int count = getMaxEntryCountSet().getEntryCount();
        float groupWidth = sets * (mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < count; i++) {
            float x = fromX + groupSpace / 2f + i * groupWidth;
            for (IBarDataSet set : mDataSets) {
                x += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += mBarWidth / 2f + barSpace / 2f;
            }
        }
        notifyDataChanged();
    }
}
