// Stand-in for MPAndroidChart's IMarker (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** Stand-in for MPAndroidChart's IMarker. */
public interface IMarker {
    /** Stand-in: markers that draw themselves where they are told have no offset. */
    default MPPointF getOffset() { return new MPPointF(); }

    default MPPointF getOffsetForDrawingAtPoint(float posX, float posY) { return getOffset(); }

    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
