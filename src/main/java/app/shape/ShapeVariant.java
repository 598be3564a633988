/*
 * Marker subtype of Shape that adds no members; BorderedRoundShape and GridShape implement it.
 */
package app.shape;

public interface ShapeVariant extends Shape {
}
