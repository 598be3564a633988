/*
 * Four tap side options: left, right, either side or none.
 */
package app.stories.ui;

public enum TapSide {
    LEFT,
    RIGHT,
    ALL,
    NONE
}
