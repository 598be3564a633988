/*
 * Contract for supplying a Paint; each implementation shown builds a new Paint on every call.
 */
package app.shape;

import android.graphics.Paint;

public interface PaintProvider {
    Paint createPaint();
}
