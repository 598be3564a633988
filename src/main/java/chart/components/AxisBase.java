package chart.components;

import android.graphics.Color;

import java.util.ArrayList;

import chart.formatter.DefaultValueFormatter;

/**
 * Base-class of all axes.
 */
public abstract class AxisBase extends ComponentBase {

    /** custom formatter that is used instead of the auto-formatter if set */
    public chart.formatter.ChartValueFormatter valueFormatter;
  public final boolean drawLimitLinesBehindData = true;

    public int axisLineWidthExtra = 0;
    public int gridColor = Color.GRAY;
    public float gridLineWidth = 1.0f;
    public int axisLineColor = Color.GRAY;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    public float spaceMin = 0.0f;
    public float spaceMax = 0.0f;

    /** flag indicating that the axis-min value has been customized */
    public boolean customAxisMin = false;
    /** flag indicating that the axis-max value has been customized */
    public boolean customAxisMax = false;

    public float axisMaximum = 0f;
    public float axisMinimum = 0f;
    public float axisRange = 0f;

    public float[] entries = new float[]{};
    public int labelCount = 6;
    public float granularity = 1.0f;
    public boolean forceLabels = false;
    public boolean centerAxisLabels = false;

    public int decimals;

    /** default constructor */
    public AxisBase() {
        // These are density-dependent values in pixels. They replace the plain 5-pixel offsets set
        // by ComponentBase.
        this.textSize = com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f);
        this.xOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(5f);
        this.yOffset = com.github.mikephil.charting.utils.Utils.convertDpToPixel(5f);
    }

    public final ArrayList limitLines = new ArrayList();
    public final float spaceBase = 1.0f;

    /**
     * Calculates the axis minimum, maximum and range from the data bounds.
     *
     * @param dataMin the minimum value of the data
     * @param dataMax the maximum value of the data
     */
    public void calcMinMax(float dataMin, float dataMax) {

        // A custom bound keeps its stored value. Otherwise the data bound is padded by spaceMin or
        // spaceMax, e.g. dataMin 3 with spaceMin 0.5 gives 2.5.
        float min = customAxisMin ? axisMinimum : (dataMin - this.spaceMin);
        float max = customAxisMax ? axisMaximum : (dataMax + this.spaceMax);

        // temporary range (before calculations)
        float range = Math.abs(max - min);

        // in case all values are equal
        if (range == 0f) {
            // A zero range is widened by spaceBase each way so the axis never has zero span, e.g.
            // min = max = 5 gives 4..6. This also shifts custom bounds.
            max = max + spaceBase;
            min = min - spaceBase;
        }

        axisMinimum = min;

        axisMaximum = max;

        // calculate the axis range
        axisRange = Math.abs(max - min);
    }

    /**
     * @return the longest formatted label along the axis
     */
    public final String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < entries.length; i++) {
            // The formatter is fetched for each entry. Null texts are skipped, and empty entries
            // give the empty string.
            String text = getValueFormatter().formatValue(this.entries[i]);
            if (text != null && longest.length() < text.length()) {
                longest = text;
            }
        }
        return longest;
    }

    /**
     * @return the value formatter used for this axis
     */
    public final chart.formatter.ChartValueFormatter getValueFormatter() {
        // A default formatter is rebuilt whenever its digits differ from decimals, so a change to
        // decimals applies on the next call. Custom formatters are kept.
        if (valueFormatter == null ||
                (valueFormatter instanceof DefaultValueFormatter && ((DefaultValueFormatter)valueFormatter).digits != decimals) ){
            valueFormatter = new DefaultValueFormatter(decimals);
        }
        return valueFormatter;
    }

    /**
     * Sets a custom minimum value for this axis. If set, this value will not be calculated
     * automatically depending on the provided data.
     *
     * @param min the new minimum
     */
    public final void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
        // The range uses the current axisMaximum. calcMinMax later keeps this minimum because
        // customAxisMin is set.
        axisRange = Math.abs(axisMaximum - min);
    }

    /**
     * Sets the number of label entries for the axis, max = 25, min = 2.
     */
    public final void setLabelCount(int count) {

        // Clamped to 2..25, e.g. 30 becomes 25 and 0 becomes 2.
        if (count > 25) {
            count = 25;
        }

        if (count < 2) {
            count = 2;
        }

        labelCount = count;
        // Clears forcing. setLabelCountForce sets it again after this call.
        forceLabels = false;
    }

    /**
     * Sets the number of label entries for the axis, max = 25, min = 2.
     *
     * @param force     stored as the force flag for the label count
     */
    public final void setLabelCountForce(int count, boolean force) {

        setLabelCount(count);

        forceLabels = force;
    }

}
