/*
 * Paint provider holding a packed ARGB int; each createPaint call returns a new Paint with that
 * color and default settings otherwise. Equality, hashing and toString depend on the color alone.
 */
package app.shape;

import android.graphics.Paint;

public final class SolidColorPaint implements PaintProvider {
    public final int color;

    public SolidColorPaint(int i) {
        this.color = i;
    }

    @Override // app.shape.PaintProvider
    public final Paint createPaint() {
        Paint paint = new Paint();
        paint.setColor(this.color);
        return paint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SolidColorPaint)) {
            return false;
        }
        return this.color == ((SolidColorPaint) obj).color;
    }

    @Override
    public final int hashCode() {
        // The color int itself serves as the hash, so equal colors always hash alike.
        return this.color;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Solid(color=");
        return sb.append(this.color).append(')').toString();
    }
}
