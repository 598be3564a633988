package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Stand-in for MPAndroidChart's PieData: one data set. */
public class PieData extends ChartData<IPieDataSet> {
    public PieData() { super(); }

    public PieData(IPieDataSet dataSet) { super(dataSet); }

    public void setDataSet(IPieDataSet dataSet) {
        mDataSets.clear();
        mDataSets.add(dataSet);
        notifyDataChanged();
    }

    /**
     * Gives null when empty, where the library reads index 0 and throws.
     */
    public IPieDataSet getDataSet() { return mDataSets.isEmpty() ? null : mDataSets.get(0); }

    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        if (set != null) for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getY();
        return sum;
    }
}
