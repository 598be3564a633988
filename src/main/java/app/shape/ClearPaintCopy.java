/*
 * Shared singleton that builds the same Paint as ClearPaint: a new transparent Paint in PorterDuff
 * DST mode, which leaves the destination pixels unchanged when drawn.
 */
package app.shape;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;


public final class ClearPaintCopy implements PaintProvider {
    public static final ClearPaintCopy INSTANCE = new ClearPaintCopy();

    @Override // app.shape.PaintProvider
    public final Paint createPaint() {
        Paint paint = new Paint();
        paint.setColor(android.graphics.Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
        return paint;
    }
}
