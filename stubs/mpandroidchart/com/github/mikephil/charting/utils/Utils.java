// Stand-in for MPAndroidChart's Utils (see stubs/mpandroidchart/README.md): the members the app calls.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

/** Stand-in for MPAndroidChart's Utils (the members the app calls). */
public abstract class Utils {
    private static float sDensity = -1f;

    public static void init(Context context) { sDensity = context.getResources().getDisplayMetrics().density; }

    /**
     * Before init, MPAndroidChart logs an error and returns the value unconverted; this stub falls
     * back to the system density instead.
     */
    private static float density() {
        if (sDensity <= 0f) sDensity = Resources.getSystem().getDisplayMetrics().density;
        return sDensity;
    }

    public static float convertDpToPixel(float dp) { return dp * density(); }

    public static float convertPixelsToDp(float px) { return px / density(); }

    public static int calcTextWidth(Paint paint, String demoText) { return (int) paint.measureText(demoText); }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        drawable.setBounds(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        drawable.draw(canvas);
    }

    public static int getSDKInt() { return Build.VERSION.SDK_INT; }
}
