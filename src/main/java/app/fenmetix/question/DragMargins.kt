package app.fenmetix.question

/**
 * Offsets of a screen's insets that the AI overlay button keeps clear of when it sits in its
 * corner (BaseActivity.getInsetsHolder; a screen with bars over its bottom corner overrides it).
 */
class DragMargins(
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    /** How near each edge the AI button may be dragged (DragTouchListener). */
    var left: Float = 0f,
    var top: Float = 0f,
    var right: Float = 0f,
    var bottom: Float = 0f,
)
