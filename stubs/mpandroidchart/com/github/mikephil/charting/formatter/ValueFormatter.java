// Stand-in for MPAndroidChart's ValueFormatter (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Stand-in for MPAndroidChart's ValueFormatter: every label ends in getFormattedValue(float) unless overridden. */
public abstract class ValueFormatter implements IAxisValueFormatter, IValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) { return getAxisLabel(value, axis); }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) { return String.valueOf(value); }

    public String getAxisLabel(float value, AxisBase axis) { return getFormattedValue(value); }

    public String getBarLabel(BarEntry barEntry) { return getFormattedValue(barEntry.getY()); }

    public String getPointLabel(Entry entry) { return getFormattedValue(entry.getY()); }

    public String getCandleLabel(CandleEntry candleEntry) { return getFormattedValue(candleEntry.getHigh()); }

    /**
     * MPAndroidChart's ValueFormatter also offers stacked-bar, bubble and radar label methods;
     * this stub has none.
     */
    public String getPieLabel(float value, PieEntry pieEntry) { return getFormattedValue(value); }
}
