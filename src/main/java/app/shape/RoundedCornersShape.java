/*
 * Clip shape that hands path building to a ScaledRoundCorners made from the same radius with all
 * four corners on. The radius acts as a fraction of the side, and the delegate clamps it to
 * 0..0.5: 0.25 on a side of 40 gives 10-pixel corners. equals, hashCode and toString use radius
 * and the four flags, which are always true.
 */
package app.shape;

import android.graphics.Path;

import app.qr2.Neighbors;
import text.BooleanStringUtils;


public final class RoundedCornersShape implements ClipShape, Shape {
    public final float radius;
    public final boolean topLeft = true;
    public final boolean bottomLeft = true;
    public final boolean topRight = true;
    public final boolean bottomRight = true;
    public final ScaledRoundCorners delegate;

    public RoundedCornersShape(float f) {
        this.radius = f;
        // The delegate is built once and reused for every path, and its corner flags match the
        // constant true fields.
        this.delegate = new ScaledRoundCorners(f, true, true, true, true);
    }

    @Override // app.shape.Shape
    public final Path createPath(float f, Neighbors neighbors) {
        return this.delegate.createPath(f, neighbors);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof RoundedCornersShape)) {
                return false;
            }
            RoundedCornersShape roundedCornersShape = (RoundedCornersShape) obj;
            if (!Float.valueOf(this.radius).equals(Float.valueOf(roundedCornersShape.radius)) || this.topLeft != roundedCornersShape.topLeft || this.bottomLeft != roundedCornersShape.bottomLeft || this.topRight != roundedCornersShape.topRight || this.bottomRight != roundedCornersShape.bottomRight) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The flags are constant, so in practice only the radius bits make hashes differ.
        int floatToIntBits = Float.floatToIntBits(this.radius) * 31;
        int topLeftHash = (floatToIntBits + (this.topLeft ? 1 : 0)) * 31;
        int bottomLeftHash = (topLeftHash + (this.bottomLeft ? 1 : 0)) * 31;
        int topRightHash = (bottomLeftHash + (this.topRight ? 1 : 0)) * 31;
        return topRightHash + (this.bottomRight ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RoundCorners(radius=");
        sb.append(this.radius);
        sb.append(", topLeft=");
        sb.append(this.topLeft);
        sb.append(", bottomLeft=");
        sb.append(this.bottomLeft);
        sb.append(", topRight=");
        sb.append(this.topRight);
        sb.append(", bottomRight=");
        return BooleanStringUtils.appendBoolean(sb, this.bottomRight, ')');
    }
}
