/*
 * Singleton shape whose path fills the whole square from (0,0) to (f,f), ignoring the neighbors
 * argument.
 */
package app.shape;

import android.graphics.Path;

import app.qr2.Neighbors;

public final class FullSquareClip implements ShapeKind, Shape {
    public static final FullSquareClip INSTANCE = new FullSquareClip();

    @Override // app.shape.Shape
    public final Path createPath(float f, Neighbors neighbors) {
        Path path = new Path();
        path.addRect(0.0f, 0.0f, f, f, Path.Direction.CW);
        return path;
    }
}
