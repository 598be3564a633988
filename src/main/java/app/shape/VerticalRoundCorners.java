/*
 * Shape option that hands path building to an IndexedPathShape created with index 1. It has no
 * state of its own, so all instances are equal, all hash to floatToIntBits(0.95f) and all print
 * radius 0.95, a constant that is never passed to the delegate.
 */
package app.shape;

import android.graphics.Path;

import app.qr2.Neighbors;

import drawing.IndexedPathShape;

public final class VerticalRoundCorners implements ShapeOption, Shape {

    public final IndexedPathShape delegate = new IndexedPathShape(1);

    @Override // app.shape.Shape
    public final Path createPath(float f, Neighbors neighbors) {
        return this.delegate.createPath(f, neighbors);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof VerticalRoundCorners)) {
                return false;
            }
            ((VerticalRoundCorners) obj).getClass();
            if (!Float.valueOf(0.95f).equals(Float.valueOf(0.95f))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(0.95f);
    }

    @Override
    public final String toString() {
        return "RoundCornersVertical(radius=0.95)";
    }
}
