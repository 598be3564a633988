/*
 * Lists the touch gestures: two kinds of click, four swipe directions and a long press.
 */
package app.peltedor.ui4;

public enum GestureType {
    Click,
    DoubleClick,
    SwipeLeft,
    SwipeRight,
    SwipeUp,
    SwipeDown,
    LongPress
}
