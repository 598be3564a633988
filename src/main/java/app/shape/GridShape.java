/*
 * Singleton shape that frames a square of side f with four bars along its edges, each one seventh
 * of the side thick; the bars overlap at the corners.
 */
package app.shape;

import android.graphics.Path;

import app.qr2.Neighbors;

public final class GridShape implements ShapeVariant {
    public static final GridShape INSTANCE = new GridShape();

    @Override // app.shape.Shape
    public final Path createPath(float f, Neighbors neighbors) {
        Path path = new Path();
        // For f=70 each bar is 10 thick, and the right and bottom bars start at 60.
        float thickness = f / 7.0f;
        float innerEdge = f - thickness;
        path.addRect(0.0f, 0.0f, f, thickness, Path.Direction.CW);
        path.addRect(0.0f, 0.0f, thickness, f, Path.Direction.CW);
        path.addRect(innerEdge, 0.0f, f, f, Path.Direction.CW);
        path.addRect(0.0f, innerEdge, f, f, Path.Direction.CW);
        return path;
    }
}
