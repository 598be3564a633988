package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

/** Stand-in for MPAndroidChart's BarDataProvider. */
public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {
    /**
     * Only getBarData is declared; the library's interface also asks about bar shadows, values
     * above bars and full-bar highlighting.
     */
    BarData getBarData();
}
