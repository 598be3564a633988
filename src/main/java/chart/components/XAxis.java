package chart.components;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Axis settings bound to one side of the chart.
 */
public final class XAxis extends AxisBase {

    public XAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
        // The vertical offset is zeroed, replacing the 5 dp value set by AxisBase.
        this.yOffset = 0f;
    }

    public final AxisDependency axisDependency;
    public final boolean showLabelsAtEdges = true;
    public final boolean showGridLinesAtEdges = true;
    public boolean wordWrapEnabled = false;
    public int axisLabelColor = Color.GRAY;
    public float xAxisLineWidth = 1f;
    public final float spaceMaxPercent = 10f; // 10 percent
    public final float spaceMinPercent = 10f; // 10 percent
    public InsideOutsidePosition labelPosition = InsideOutsidePosition.OUTSIDE_CHART;
    public final float maxWidth = Float.POSITIVE_INFINITY;

    /**
     * Calculates the axis minimum, maximum and range, adding percentage spacing to the data bounds.
     */
    @Override
    public final void calcMinMax(float dataMin, float dataMax) {

        // in case all values are equal
        if (Math.abs(dataMax - dataMin) == 0f) {
            // A fixed widening of 1 each way, independent of spaceBase. For example, 7..7 becomes
            // 6..8 before the percentage padding is added.
            dataMax = dataMax + 1f;
            dataMin = dataMin - 1f;
        }

        // calculate the actual min
        float range = Math.abs(dataMax - dataMin);
        // Each side is padded by 10% of the data range, e.g. 0..50 gives -5..55 and 6..8 gives
        // 5.8..8.2. Custom bounds are kept as set.
        axisMinimum = customAxisMin ? axisMinimum : (dataMin - (range / 100f) * spaceMinPercent);

        axisMaximum = customAxisMax ? axisMaximum : (dataMax + (range / 100f) * spaceMaxPercent);

        // calculate the range
        axisRange = Math.abs(axisMinimum - axisMaximum);
    }

    /**
     * Returns the width of the longest label including the horizontal offsets, limited by the maximum width.
     *
     * @param p             the paint object used for rendering the text
     * @return the width of the text
     */
    public final float calcLabelWidth(final Paint p) {
        p.setTextSize(textSize);
        // The measured text width is truncated to whole pixels before both xOffset margins are
        // added.
        float labelWidth = (int) p.measureText(getLongestLabel()) + xOffset * 2f;

        float min = maxWidth;

        // a finite maximum width is given in dp
        if (min > 0f && min != Float.POSITIVE_INFINITY) {
            // A finite maxWidth is treated as dp. Infinity passes through unchanged, and Math.min
            // against it leaves the width as measured.
            min = com.github.mikephil.charting.utils.Utils.convertDpToPixel(min);
        }

        if (min > 0.0) {
            labelWidth = Math.min(labelWidth, min);
        }

        return Math.max(0f, labelWidth);
    }
}
