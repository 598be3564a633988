package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** Stand-in for MPAndroidChart's PieEntry: a value and a label. */
public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value) { super(0f, value); }

    public PieEntry(float value, Object data) { super(0f, value, data); }

    public PieEntry(float value, Drawable icon) { super(0f, value, icon); }

    public PieEntry(float value, String label) { super(0f, value); this.label = label; }

    public PieEntry(float value, String label, Object data) { super(0f, value, data); this.label = label; }

    public PieEntry(float value, String label, Drawable icon) { super(0f, value, icon); this.label = label; }

    public float getValue() { return getY(); }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    @Override
    public PieEntry copy() { return new PieEntry(getY(), label, getData()); }
}
