/*
 * Contract for building a Path for a square cell of side f; several of the implementations shown
 * ignore the neighbors argument.
 */
package app.shape;

import android.graphics.Path;

import app.qr2.Neighbors;

public interface Shape {
    Path createPath(float f, Neighbors neighbors);
}
