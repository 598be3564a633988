package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Stand-in for MPAndroidChart's ColorTemplate. */
public class ColorTemplate {
    public static final int COLOR_NONE = 0x00112233;
    public static final int COLOR_SKIP = 0x00112234;
    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }

    public static int getHoloBlue() { return Color.rgb(51, 181, 229); }

    public static int colorWithAlpha(int color, int alpha) { return (color & 0xffffff) | ((alpha & 0xff) << 24); }
}
