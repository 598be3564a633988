/*
 * Builds a square path of side f and rounds the selected corners with a radius of radiusFraction
 * times f. The fraction is clamped to 0..0.5, so opposite corners never overlap; at 0.5 with all
 * four corners on, the path is a circle.
 */
package app.shape;

import android.graphics.Path;
import android.graphics.RectF;

import app.qr2.Neighbors;


public final class ScaledRoundCorners implements Shape {
    public final float radiusFraction;
    public final boolean topLeft;
    public final boolean bottomLeft;
    public final boolean topRight;
    public final boolean bottomRight;

    public ScaledRoundCorners(float f, boolean topLeft, boolean bottomLeft, boolean topRight, boolean bottomRight) {
        this.radiusFraction = f;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
    }

    @Override // app.shape.Shape
    public final Path createPath(float f, Neighbors neighbors) {
        Path path = new Path();
        // Example: a fraction of 0.7 with f=20 clamps to 0.5, giving a radius of 10; a negative
        // fraction clamps to 0, giving square corners.
        float radius = Math.min(Math.max(this.radiusFraction, 0.0f), 0.5f) * f;
        RectF rectF = new RectF(0.0f, 0.0f, f, f);
        float topLeftX = this.topLeft ? radius : 0.0f;
        float topLeftY = this.topLeft ? radius : 0.0f;
        float topRightX = this.topRight ? radius : 0.0f;
        float topRightY = this.topRight ? radius : 0.0f;
        float bottomRightX = this.bottomRight ? radius : 0.0f;
        float bottomRightY = this.bottomRight ? radius : 0.0f;
        float bottomLeftX = this.bottomLeft ? radius : 0.0f;
        // radius also fills the bottom-left Y slot, so it is zeroed only after every other slot
        // has read it.
        if (!this.bottomLeft) {
            radius = 0.0f;
        }
        path.addRoundRect(rectF, new float[]{topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, radius}, Path.Direction.CW);
        return path;
    }
}
