package chart.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

/**
 * Marker that is drawn for a selected entry.
 */
public interface ChartMarker extends com.github.mikephil.charting.components.IMarker {

    /**
     * Updates the marker's content for the selected entry.
     *
     * @param e  The selected Entry
     * @param highlight The corresponding highlight object
     */
    void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight);

    /**
     * Receives only the canvas and a position. Which entry is shown is set through refreshContent.
     */
    void draw(Canvas canvas, float x, float y);
}
