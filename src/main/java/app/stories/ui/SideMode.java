/*
 * Three side options: both sides, only the left or only the right.
 */
package app.stories.ui;

public enum SideMode {
    ALL,
    ONLY_LEFT,
    ONLY_RIGHT
}
