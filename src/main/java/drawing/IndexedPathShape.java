package drawing;

import android.graphics.Path;

import app.qr2.Neighbors;
import app.shape.ScaledRoundCorners;
import app.shape.Shape;

/**
 * A QR cell's shape that rounds its corners on the sides without a dark neighbour (app.shape.VerticalRoundCorners
 * takes kind 1 with a radius of 0.95): kind 1 looks up and down (a cell with no neighbour above gets round top
 * corners, none below round bottom corners, so vertical runs join), any other kind left and right.
 */
public final class IndexedPathShape implements Shape {
    public final int kind;
    public final float radius;

    public IndexedPathShape(int kind) {
        this(kind, 0.95f);
    }

    public IndexedPathShape(int kind, float radius) {
        this.kind = kind;
        this.radius = radius;
    }

    @Override
    public Path createPath(float size, Neighbors neighbors) {
        // the radius is a share of the cell's half side (ScaledRoundCorners clamps to half the side)
        float fraction = radius / 2f;
        if (kind == 1) {
            boolean top = !neighbors.top;
            boolean bottom = !neighbors.bottom;
            return new ScaledRoundCorners(fraction, top, bottom, top, bottom).createPath(size, neighbors);
        }
        boolean left = !neighbors.left;
        boolean right = !neighbors.right;
        return new ScaledRoundCorners(fraction, left, left, right, right).createPath(size, neighbors);
    }
}
