package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Stand-in for MPAndroidChart's Transformer: maps values to pixels inside the content rectangle and back. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin = 0f, mXRange = 1f, mYMin = 0f, mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) { mViewPortHandler = viewPortHandler; }

    /**
     * A zero delta becomes a range of 1 here, whereas MPAndroidChart sets the scale to 0, so all
     * values on that axis map to one pixel.
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
    }

    /**
     * Maps values linearly onto the content rectangle with no zoom or pan; MPAndroidChart's
     * Transformer also applies the view port's touch matrix, so results differ on scaled or
     * dragged charts.
     */
    public float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + (x - mXMin) / mXRange * mViewPortHandler.contentWidth();
    }

    public float yToPixel(float y) {
        return mViewPortHandler.contentBottom() - (y - mYMin) / mYRange * mViewPortHandler.contentHeight();
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    /** Maps a rectangle in values (left/right x, top/bottom y) to pixels in place. */
    public void rectValueToPixel(android.graphics.RectF r) {
        float left = xToPixel(r.left), right = xToPixel(r.right);
        float top = yToPixel(r.top), bottom = yToPixel(r.bottom);
        r.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    public MPPointD getPixelForValues(float x, float y) { return MPPointD.getInstance(xToPixel(x), yToPixel(y)); }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        double vx = mXMin + (x - mViewPortHandler.contentLeft()) / Math.max(1f, mViewPortHandler.contentWidth()) * mXRange;
        double vy = mYMin + (mViewPortHandler.contentBottom() - y) / Math.max(1f, mViewPortHandler.contentHeight()) * mYRange;
        return MPPointD.getInstance(vx, vy);
    }

    /** x/y pixel pairs of the entries from index {@code from} to {@code to}. */
    public float[] generateTransformedValuesLine(IDataSet<? extends Entry> data, float phaseX, float phaseY, int from, int to) {
        int count = Math.max(0, (int) ((to - from) * phaseX) + 1);
        float[] values = new float[count * 2];
        for (int j = 0, i = 0; j < values.length && from + i < data.getEntryCount(); j += 2, i++) {
            Entry e = data.getEntryForIndex(from + i);
            values[j] = e.getX();
            values[j + 1] = e.getY() * phaseY;
        }
        pointValuesToPixel(values);
        return values;
    }
}
