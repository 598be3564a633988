package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's CombinedData: line, bar and candle data drawn on one chart. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CombinedData extends BarLineScatterCandleBubbleData<IDataSet<? extends Entry>> {
    // Only line, bar and candle data can be set here, so getAllData never holds scatter or bubble
    // data, unlike MPAndroidChart's CombinedData, which takes both.
    private LineData mLineData;
    private BarData mBarData;
    private CandleData mCandleData;

    public CombinedData() { super(); }

    public void setData(LineData data) { mLineData = data; notifyDataChanged(); }

    public void setData(BarData data) { mBarData = data; notifyDataChanged(); }

    public void setData(CandleData data) { mCandleData = data; notifyDataChanged(); }

    public LineData getLineData() { return mLineData; }

    public BarData getBarData() { return mBarData; }

    public CandleData getCandleData() { return mCandleData; }

    public List<BarLineScatterCandleBubbleData> getAllData() {
        List<BarLineScatterCandleBubbleData> data = new ArrayList<>();
        if (mLineData != null) data.add(mLineData);
        if (mBarData != null) data.add(mBarData);
        if (mCandleData != null) data.add(mCandleData);
        return data;
    }

    @Override
    public void notifyDataChanged() {
        mDataSets = new ArrayList<>();
        for (BarLineScatterCandleBubbleData data : getAllData()) {
            data.notifyDataChanged();
            mDataSets.addAll(data.getDataSets());
        }
        calcMinMax();
    }
}
