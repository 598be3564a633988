package chart.components;

/**
 * Axis settings with a label position.
 */
public final class YAxis extends AxisBase {

    /**
     * These fields start at Java defaults: zero, false, and null for labelPosition.
     */
    public int maxLabelCount;
    public boolean showOnlyMinMax;
    public YAxisLabelPosition labelPosition;
}
