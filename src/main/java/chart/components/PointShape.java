/*
 * The form shapes a LegendEntry can use, including NONE and EMPTY.
 */
package chart.components;

public enum PointShape {
    NONE,
    EMPTY,
    DEFAULT,
    SQUARE,
    CIRCLE,
    LINE
}
