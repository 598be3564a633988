package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

/** Stand-in for MPAndroidChart's CandleData. */
public class CandleData extends BarLineScatterCandleBubbleData<ICandleDataSet> {
    public CandleData() { super(); }

    public CandleData(ICandleDataSet... dataSets) { super(dataSets); }

    public CandleData(List<ICandleDataSet> dataSets) { super(dataSets); }
}
