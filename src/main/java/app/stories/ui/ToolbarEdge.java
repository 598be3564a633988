/*
 * Four toolbar edge options: all edges, none, top only or bottom only.
 */
package app.stories.ui;

public enum ToolbarEdge {
    ALL,
    NONE,
    TOP,
    BOTTOM
}
