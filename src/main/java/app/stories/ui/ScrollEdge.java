/*
 * Four scroll edge options: all edges, none, top only or bottom only.
 */
package app.stories.ui;

public enum ScrollEdge {
    ALL,
    NONE,
    TOP,
    BOTTOM
}
