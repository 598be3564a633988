/*
 * Three swipe direction options: all leftward, all rightward or both.
 */
package app.stories.ui;

public enum SwipeDirection {
    ALL_LEFT,
    ALL_RIGHT,
    BOTH
}
