package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart's BarLineScatterCandleBubbleData. */
public abstract class BarLineScatterCandleBubbleData<T extends IDataSet<? extends Entry>> extends ChartData<T> {
    public BarLineScatterCandleBubbleData() { super(); }

    @SafeVarargs
    public BarLineScatterCandleBubbleData(T... sets) { super(sets); }

    public BarLineScatterCandleBubbleData(List<T> sets) { super(sets); }
}
