package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointF (no pooling). */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {}

    public MPPointF(float x, float y) { this.x = x; this.y = y; }

    /**
     * No pooling: allocates fresh; recycleInstance does nothing, unlike MPAndroidChart.
     */
    public static MPPointF getInstance(float x, float y) { return new MPPointF(x, y); }

    public static MPPointF getInstance() { return new MPPointF(); }

    public static MPPointF getInstance(MPPointF copy) { return new MPPointF(copy.x, copy.y); }

    public static void recycleInstance(MPPointF instance) {}

    public float getX() { return x; }

    public float getY() { return y; }
}
