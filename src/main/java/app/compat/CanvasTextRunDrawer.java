/*
 * Singleton that forwards Canvas.drawTextRun for either a CharSequence or a char array, the two
 * index conventions platform text drawing accepts.
 */
package app.compat;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CanvasTextRunDrawer {
    public static final CanvasTextRunDrawer INSTANCE = new CanvasTextRunDrawer();

    public final void drawTextRunCharSequence(Canvas canvas, CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
        // Offsets here are end-exclusive, so start 2, end 5 draws characters 2 to 4.
        canvas.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
    }

    public final void drawTextRunChars(Canvas canvas, char[] chars, int start, int count, int contextStart, int contextCount, float x, float y, boolean isRtl, Paint paint) {
        // The char-array form takes lengths instead, so start 2, count 3 draws the same characters
        // 2 to 4.
        canvas.drawTextRun(chars, start, count, contextStart, contextCount, x, y, isRtl, paint);
    }
}
