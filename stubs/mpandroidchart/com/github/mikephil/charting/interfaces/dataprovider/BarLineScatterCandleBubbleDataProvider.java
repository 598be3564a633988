package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

/** Stand-in for MPAndroidChart's BarLineScatterCandleBubbleDataProvider. */
public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {
    /**
     * MPAndroidChart's interface also declares isInverted(axis) and getData(), which are absent
     * here.
     */
    Transformer getTransformer(YAxis.AxisDependency axis);
    float getLowestVisibleX();
    float getHighestVisibleX();
}
