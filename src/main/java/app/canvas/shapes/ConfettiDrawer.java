/*
 * A contract for drawing a confetti piece on a canvas with a given paint and a time multiplier.
 */
package app.canvas.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ConfettiDrawer {

    void draw(
            Canvas canvas,
            Paint paint,
            float timeMultiplier);
}
