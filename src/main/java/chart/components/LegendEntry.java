package chart.components;

import android.graphics.DashPathEffect;

public final class LegendEntry {
    public LegendEntry(final String label,
                       final PointShape form,
                       final float formSize,
                       final float formLineWidth,
                       final int formColor) {
        this.label = label;
        this.form = form;
        this.formSize = formSize;
        this.formLineWidth = formLineWidth;
        // No constructor accepts a dash effect, so this is always null and readers must handle
        // null. The other values are stored unchanged, with no range checks on sizes or widths.
        this.formLineDashEffect = null;
        this.formColor = formColor;
    }

    /**
     * label
     */
    public final String label;

    /**
     * form to draw for this entry
     */
    public final PointShape form;

    /**
     * form size
     */
    public final float formSize;

    /**
     * line width used for shapes that consist of lines the line width for this entry
     */
    public final float formLineWidth;

    /**
     * line dash path effect used for shapes that consist of lines the line dash path effect for this entry
     */
    public final DashPathEffect formLineDashEffect;

    /**
     * color for drawing the form
     */
    public final int formColor;
}
